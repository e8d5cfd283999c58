/*
 * Shows the pickup-lines Compose screen inside a fragment and connects each of its callbacks to a
 * view model read from the static `MainActivity.stateViewModel`. Every callback first records a
 * mixpanel event (skipped when `mixpanel` is null), then passes the action to the view model or to
 * `PickupModel.generatePickup`. The upload callback opens a system content picker, and a picked
 * image goes back into the same view model.
 */
package com.dortevio.rizz.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.compose.pickuplines.PickupLinesScreenOld
import com.dortevio.rizz.data.model.GeneratePickupDirection
import com.dortevio.rizz.data.model.PickupModel
import com.dortevio.rizz.navigation.Screen
import com.dortevio.rizz.navigation.navigateToPreviousScreen
import com.dortevio.rizz.theme.RizzTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PickupLinesFragment : Fragment() {

    /**
     * The launcher is registered as a property, so it exists before the fragment starts, which the
     * Activity Result API requires; `launch` from the upload callback relies on this.
     */
    private val imageRequest = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let {
            // `uri` is null when the user backs out of the picker, so nothing is processed then.
            MainActivity.stateViewModel?.processScreenshot(requireContext(), it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Leaves a breadcrumb that Crashlytics attaches to later crash reports.
        Firebase.crashlytics.log("onCreateView - PickupLinesFragment")
        return ComposeView(requireContext()).apply {
            // If the static view model is null, `setContent` is never called and the returned
            // ComposeView stays blank.
            MainActivity.stateViewModel?.let { viewModel ->
                val context = requireContext()
                setContent {
                    RizzTheme {
                        // The next and previous callbacks share one generator and differ only in
                        // `GeneratePickupDirection` (FORWARD or BACK); the copy callback receives
                        // the pickup the screen selected.
                        PickupLinesScreenOld(
                            viewModel,
                            onBackClick = { this@PickupLinesFragment.navigateToPreviousScreen(Screen.PickupLines) },
                            onNextLine = {
                                viewModel.mixpanel?.track("Tap: Next Pickup Line")
                                PickupModel.generatePickup(context, viewModel, GeneratePickupDirection.FORWARD)
                            },
                            onPreviousLine = {
                                viewModel.mixpanel?.track("Tap: Next Previous Line")
                                PickupModel.generatePickup(context, viewModel, GeneratePickupDirection.BACK)
                            },
                            onPickupLineCopyClick = { selectedPickup ->
                                viewModel.mixpanel?.track("Tap: Copy Pickup Line")
                                viewModel.copyPickup(context, selectedPickup)
                            },
                            onLogoClick = {
                                viewModel.mixpanel?.track("Tap: Logo")
                                viewModel.setShowSettings(true)
                            },
                            onUploadClick = {
                                viewModel.mixpanel?.track("Tap: Upload Screenshot")
                                imageRequest.launch("image/*")
                            },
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
