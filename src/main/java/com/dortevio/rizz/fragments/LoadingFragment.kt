/*
 * Shows a Compose loading screen bound to the shared state view model, and moves on once the
 * immediate preference reports that it is initialised. onCreateView builds the view and also
 * starts observing that preference with the view's lifecycle owner, so the observer is removed
 * when the view is destroyed. The screen's refresh and share callbacks each log an analytics event
 * before asking the view model to refresh share results or invite friends.
 */
package com.dortevio.rizz.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.compose.loading.LoadingScreenOld
import com.dortevio.rizz.navigation.Screen
import com.dortevio.rizz.navigation.navigateToNextScreen
import com.dortevio.rizz.theme.RizzTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoadingFragment : Fragment() {

    private val TAG = "LOADING-LOG"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        Firebase.crashlytics.log("onCreateView - LoadingFragment")
        val context = requireContext()

        // Each emitted value is gated on isInitialised rather than on the value itself; if
        // stateViewModel is null, no observer is registered and this fragment never navigates on
        // its own.
        MainActivity.stateViewModel?.immediatePref?.data?.observe(viewLifecycleOwner) {
            Log.d(TAG, "immediatePref value change $it , isInitialied: ${MainActivity.stateViewModel?.immediatePref?.isInitialised()}")
            if (MainActivity.stateViewModel?.immediatePref?.isInitialised() == true) navigateToNextScreen(Screen.Loading)
        }

        return ComposeView(context).apply {
            // When the view model is null, the returned ComposeView has no content.
            MainActivity.stateViewModel?.let { viewModel ->
                setContent {
                    RizzTheme {
                        LoadingScreenOld(
                            model = viewModel,
                            onBackClick = {},
                            onRefreshInvites = {
                                viewModel.mixpanel?.track("Tap: Invite - Refresh Count")
                                viewModel.refreshShareLinkResults(context)
                            },
                            inviteFriends = {
                                viewModel.mixpanel?.track("Tap: Share")
                                viewModel.inviteFriends(context)
                            }
                        )
                    }
                }
            }
        }
    }
}
