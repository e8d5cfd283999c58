/*
 * Hosts the manual-input Compose screen inside a fragment, driven by the view model held
 * statically on MainActivity. Each UI callback first logs a Mixpanel event if the view model's
 * mixpanel is non-null, then hands the work to a view-model method with this fragment's context.
 * Back taps leave through the shared navigation helper for Screen.ManualInput.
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
import com.dortevio.rizz.compose.manualinput.ManualInputScreenOld
import com.dortevio.rizz.navigation.Screen
import com.dortevio.rizz.navigation.navigateToPreviousScreen
import com.dortevio.rizz.theme.RizzTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt can inject into this fragment, though it declares no injected fields.
 */
@AndroidEntryPoint
class ManualInputFragment : Fragment() {

    /**
     * Always returns a ComposeView, but its content is set only when a view model exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Leaves a Crashlytics breadcrumb so crash reports show this view was being built.
        Firebase.crashlytics.log("onCreateView - ManualInputFragment")
        // Every callback below uses this one context; requireContext throws if the fragment is
        // detached.
        val context = requireContext()
        return ComposeView(context).apply {
            val stateViewModel = MainActivity.stateViewModel
            // If the view model is null, setContent is never called and the returned view stays
            // blank.
            stateViewModel?.let { viewModel ->
                setContent {
                    // A request for another reply sends the current history entry's id, which is
                    // null when there is no entry, along with the edited items and the
                    // conversation name.
                    RizzTheme {
                        // The second parameter keeps its default value
                        ManualInputScreenOld(
                            viewModel,
                            onBackClick = { this@ManualInputFragment.navigateToPreviousScreen(Screen.ManualInput) },
                            onNsfwToggleClick = {
                                viewModel.mixpanel?.track("Tap: NSFW Toggle - Manual Input")
                                viewModel.toggleGenerationMode(context)
                                                        },
                            onMoreClick = { conversationItems, convoName ->
                                viewModel.mixpanel?.track("Tap: Get Another Reply - Manual Input")
                                val conversationId = viewModel.currentHistoryEntry?.id
                                viewModel.processManualInput(context, conversationItems, convoName, conversationId)
                            },
                            onReplyCopy = { reply ->
                                viewModel.mixpanel?.track("Tap: Copy Reply")
                                viewModel.copyReply(context, reply)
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
