/*
 * Shows the onboarding Compose screen inside a fragment, using the view model held statically on
 * MainActivity. On exit, it writes the finished preference before it navigates forward from
 * Screen.Onboarding. Back taps return to the previous screen.
 */
package com.dortevio.rizz.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.compose.onboarding.OnboardingScreen
import com.dortevio.rizz.navigation.Screen
import com.dortevio.rizz.navigation.navigateToNextScreen
import com.dortevio.rizz.navigation.navigateToPreviousScreen
import com.dortevio.rizz.theme.RizzTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OnboardingFragment : Fragment() {
    private val TAG = "ONBOARDING-LOG"
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Crashlytics breadcrumb marking creation of this view.
        Firebase.crashlytics.log("onCreateView - OnboardingFragment")
        // Throws if the fragment is not attached; the exit and back callbacks do not use this
        // value.
        val context = requireContext()
        return ComposeView(context).apply {
            val stateViewModel = MainActivity.stateViewModel
            // When the view model is null, no content is set and an empty view is shown.
            stateViewModel?.let { viewModel ->
                setContent {
                    // onFinished writes true to the finished flag before leaving
                    // Screen.Onboarding.
                    RizzTheme {
                        // The second parameter keeps its default value
                        OnboardingScreen(
                            viewModel,
                            onBackClick = { this@OnboardingFragment.navigateToPreviousScreen(Screen.Onboarding) },
                            onOnboardingExit = {
                                viewModel.onboardingScreenFinishedPref.updateData(true)
                                this@OnboardingFragment.navigateToNextScreen(Screen.Onboarding)
                            }
                        )
                    }
                }
            }
        }
    }
}
