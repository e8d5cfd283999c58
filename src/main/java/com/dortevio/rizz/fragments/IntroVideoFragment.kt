package com.dortevio.rizz.fragments

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import android.os.Bundle
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.R
import com.dortevio.rizz.databinding.IntroVideoBinding
import com.dortevio.rizz.navigation.Screen
import com.dortevio.rizz.navigation.navigateToNextScreen

/**
 * Full-screen fragment that plays the intro video and hides the system UI while it is shown.
 */
class IntroVideoFragment : Fragment() {

    /**
     * Cleared in both onDestroyView and onDestroy, so binding throws if used outside the view's
     * lifetime.
     */
    private var _binding: IntroVideoBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    /**
     * Main-looper handler, because its runnables change the window and action bar.
     */
    private val hideHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        Firebase.crashlytics.log("onCreateView - IntroVideoFragment")
        _binding = IntroVideoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping the video skips to the next screen.
        binding.videoView.setOnClickListener {
            navigateToNextScreen(Screen.IntroVideo)
        }

        startVideo()
    }



    override fun onResume() {
        super.onResume()
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // Bars go roughly 400 ms after resume: 100 ms here, then UI_ANIMATION_DELAY (300 ms) in
        // hide().
        delayedHide(100)
    }

    override fun onPause() {
        super.onPause()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // Zero drops every immersive flag set by hidePart2Runnable, so the bars come back for the
        // next screen.
        activity?.window?.decorView?.systemUiVisibility = 0
        show()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    private val hideRunnable = Runnable { hide() }

    @SuppressLint("InlinedApi")
    private val hidePart2Runnable = Runnable {
        // Delayed removal of status and navigation bar
        activity?.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LOW_PROFILE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        (activity as? AppCompatActivity)?.supportActionBar?.hide()
    }

    private fun hide() {
        // Schedule a runnable to hide the system bars after a delay
        hideHandler.postDelayed(hidePart2Runnable, UI_ANIMATION_DELAY.toLong())
    }

    private fun startVideo() {
        // Builds the URI from this package's name and the raw resource id.
        binding.videoView.setVideoURI(Uri.parse("android.resource://" + context?.packageName + "/" + R.raw.intro_video))

        binding.videoView.setOnPreparedListener {
            // Counted when the video is prepared, just before playback starts.
            MainActivity.stateViewModel?.increaseIntroVideoPlayCounter(requireActivity())

            binding.videoView.requestFocus()
            binding.videoView.start()
        }

        binding.videoView.setOnCompletionListener {
            navigateToNextScreen(Screen.IntroVideo)
        }

        binding.videoView.setOnErrorListener { _, _, _ ->
            Toast.makeText(context, "An Error Occurred While Playing Video !!!", Toast.LENGTH_LONG).show()
            // Returning false means the error is not marked handled, so VideoView's own error
            // handling still runs after the toast.
            false
        }
    }

    @SuppressLint("InlinedApi")
    private fun show() {
        // Show the system bar
        binding.videoView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

        // Cancels a pending hide, either stage, so the bars are not hidden again after pause.
        hideHandler.removeCallbacks(hideRunnable)
        hideHandler.removeCallbacks(hidePart2Runnable)

        (activity as? AppCompatActivity)?.supportActionBar?.show()
    }
    /**
     * Schedules a call to hide() in [delayMillis], canceling any
     * previously scheduled calls.
     */
    private fun delayedHide(delayMillis: Int) {
        // Removing first keeps at most one pending hideRunnable across repeated resumes.
        hideHandler.removeCallbacks(hideRunnable)
        hideHandler.postDelayed(hideRunnable, delayMillis.toLong())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val AUTO_HIDE = true

        private const val AUTO_HIDE_DELAY_MILLIS = 3000

        /**
         * Delay in milliseconds before the system bars are hidden.
         */
        private const val UI_ANIMATION_DELAY = 300
    }
}
