/*
 * Hosts a Compose paywall screen in a fragment and connects its callbacks to the shared view model
 * on MainActivity and to navigation. The back and close callbacks set viewClosedByUser before
 * navigating, so onStop can tell a deliberate exit from the screen simply being stopped. onResume
 * clears that flag again. When the fragment stops without the flag and no close has been recorded,
 * an enabled bypass notification is scheduled. A content picker is registered that passes each
 * non-null chosen URI to processScreenshot.
 */
package com.dortevio.rizz.fragments

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.compose.paywall.PaywallImmediateScreenOld
import com.dortevio.rizz.navigation.Screen
import com.dortevio.rizz.navigation.navigateToNextScreen
import com.dortevio.rizz.navigation.navigateToPreviousScreen
import com.dortevio.rizz.notifications.NotificationScheduler
import com.dortevio.rizz.theme.RizzTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PaywallImmediateFragment : Fragment() {

    private val TAG = "PAYWALL-IMMEDIATE-LOG"

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED. A cancelled pick returns null, and the null check skips
     * it.
     */
    private val imageRequest =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let {
                MainActivity.stateViewModel?.processScreenshot(requireContext(), it)
            }
        }

    /**
     * Only the back and close callbacks set this to true. onStop reads it to skip notification
     * scheduling after a deliberate exit.
     */
    var viewClosedByUser = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Firebase.crashlytics.log("onCreateView - PaywallImmediateFragment")
        val context = requireContext()
        val composeView = ComposeView(context)

        // If stateViewModel is null, no content is set, and an empty ComposeView is returned.
        MainActivity.stateViewModel?.let { viewModel ->
            composeView.setContent {
                RizzTheme() {
                    PaywallImmediateScreenOld(
                        viewModel,
                        onBackClick = {
                            viewClosedByUser = true
                            navigateToPreviousScreen(Screen.PaywallImmediate)
                        },

                        onRefreshInvites = {
                            viewModel.mixpanel?.track("Tap: Invite - Refresh Count")
                            viewModel.refreshShareLinkResults(context)
                        },

                        inviteFriends = {
                            viewModel.mixpanel?.track("Tap: Share")
                            viewModel.inviteFriends(context)
                        },

                        onCloseClick = {
                            viewClosedByUser = true
                            viewModel.setAddCloseToPaywallImmediate(true, context)
                            navigateToNextScreen(Screen.PaywallImmediate)
                        },
                    )
                }
            }
        }
        return composeView
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")
        // Cleared on every resume, so a later stop without a back or close tap, such as the app
        // going to the background, counts as leaving without closing.
        viewClosedByUser = false
    }

    override fun onStop() {
        super.onStop()
        if (!viewClosedByUser) {

            // Once close has been recorded through setAddCloseToPaywallImmediate, every later stop
            // returns here and schedules nothing.
            if (MainActivity.stateViewModel?.addCloseToPaywallImmediate?.value == true) {
                return
            }

            // Schedule the bypass notification when the paywall was left without being closed
            val bypassNotification = MainActivity.stateViewModel?.bypassNotification?.value

            if (bypassNotification?.enabled == true) {
                // context is null when the fragment is detached, and then no notification is
                // scheduled.
                context?.let {
                    NotificationScheduler.scheduleNotification(
                        it, MainActivity.stateViewModel?.bypassNotification?.value
                    )
                }
            }
        }
    }
}
