/*
 * Hosts a view-based VideoView inside Compose through AndroidView. It plays a raw resource
 * addressed by an android.resource URI, built from the package name and the resource id. The
 * factory runs when the view is first created, so the listeners are attached once per view.
 */
package com.dortevio.rizz.compose.introvideo

import android.net.Uri
import android.view.LayoutInflater
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.navigation.Destinations
import com.dortevio.rizz.compose.navigation.RizzNavigationActions
import com.dortevio.rizz.databinding.IntroVideoBinding

/**
 * Plays the intro video full screen; the play is counted once the video is prepared, and its end
 * or a tap moves on to the next screen.
 */
@Composable
fun IntroVideoScreen(navigationActions: RizzNavigationActions) {
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context ->
            val binding = IntroVideoBinding.inflate(LayoutInflater.from(context))
            val videoView = binding.videoView
            videoView.setOnClickListener {
                // Tapping skips the rest of the video.
                navigationActions.navigateToNextScreen(Destinations.IntroVideo)
            }
            videoView.setVideoURI(Uri.parse("android.resource://" + context.packageName + "/" + R.raw.intro_video))
            videoView.setOnPreparedListener {
                // When the shared state view model is null, the count is skipped but the video
                // still starts.
                MainActivity.stateViewModel?.increaseIntroVideoPlayCounter(context)
                videoView.requestFocus()
                videoView.start()
            }
            videoView.setOnCompletionListener {
                // Completion and a tap both report IntroVideo as the screen being left.
                navigationActions.navigateToNextScreen(Destinations.IntroVideo)
            }
            binding.root
        }
    )
}
