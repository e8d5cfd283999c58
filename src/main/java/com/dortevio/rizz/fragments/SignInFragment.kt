/*
 * Hosts the sign-in screen as Compose content inside a fragment, connecting its callbacks to the
 * shared state view model held by MainActivity and to navigation helpers. Back, refresh-count and
 * share taps map to the first three positional lambdas. A Google sign-in result with both user and
 * token goes to signInWithGoogle, which moves to the next screen only through its onSuccess
 * callback.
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
import com.dortevio.rizz.compose.signin.SignInScreenOld
import com.dortevio.rizz.navigation.Screen
import com.dortevio.rizz.navigation.navigateToNextScreen
import com.dortevio.rizz.navigation.navigateToPreviousScreen
import com.dortevio.rizz.theme.RizzTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SignInFragment : Fragment() {

    private val TAG = "PAYWALL-IMMEDIATE-LOG"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Firebase.crashlytics.log("onCreateView - SignInFragment")

        return ComposeView(requireContext()).apply {
            // Captured once so every callback below uses the ComposeView's own context.
            val context = this.context
            // When stateViewModel is null, setContent is never called and the returned view stays
            // empty.
            MainActivity.stateViewModel?.let { stateViewModel ->

                setContent {
                    RizzTheme {

                        SignInScreenOld(
                            stateViewModel,
                            context,
                            {
                                this@SignInFragment.navigateToPreviousScreen(Screen.SignIn)
                            },
                            {
                                // The event is tracked only if mixpanel is non-null; the refresh
                                // runs either way.
                                stateViewModel.mixpanel?.track("Tap: Invite - Refresh Count")
                                stateViewModel.refreshShareLinkResults(context)
                            },
                            {
                                stateViewModel.mixpanel?.track("Tap: Share")
                                stateViewModel.inviteFriends(context)
                            },
                            onUserSignedIn = { user, tokenString ->
                                Log.d(TAG, "user ${user}, hasToken: ${tokenString != null}")
                                if (user != null && tokenString != null) {
                                    // Both user and a non-null token are required here, otherwise
                                    // the else branch handles the failure.
                                    stateViewModel.signInWithGoogle(
                                        context,
                                        tokenString,
                                        user,
                                        onSuccess = {
                                            this@SignInFragment.navigateToNextScreen(Screen.SignIn)
                                        }
                                    )
                                } else {
                                    // Clears the signing-in flag so the screen does not stay in
                                    // its in-progress state after a failed Google result.
                                    stateViewModel.setSigningIn(false)
                                    stateViewModel.showInfoDialog("Google error while signing")
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
