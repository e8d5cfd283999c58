/*
 * Shows an image input screen built with Compose and connects its buttons to the shared view model
 * held on MainActivity. When the user taps upload, the system content picker opens filtered to
 * images, and the chosen URI is passed to the model's processScreenshot. The other callbacks
 * record an analytics event when a tracker is present and then hand off to a model method with
 * this fragment's context. If no shared model exists when the view is created, the returned view
 * has no content.
 */
package com.dortevio.rizz.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.compose.imageinput.ImageInputScreenOld
import com.dortevio.rizz.data.model.ReplyItem
import com.dortevio.rizz.navigation.Screen
import com.dortevio.rizz.navigation.navigateToPreviousScreen
import com.dortevio.rizz.theme.RizzTheme
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONObject

/**
 * Log tag used by the debug line in the get-another-reply callback.
 */
private const val TAG = "IMAGE-INPUT-LOG"

@AndroidEntryPoint
class ImageInputFragment : Fragment() {

    /**
     * Registered as a property initializer so that registration happens while the fragment is
     * being constructed, before it starts. GetContent takes a MIME type as input. Its callback
     * receives null when the user cancels, and that case is ignored.
     */
    val imageRequest: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // If the shared model is null when the result arrives, the picked image is not
            // processed.
            MainActivity.stateViewModel?.processScreenshot(
                requireContext(), uri
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Adds a breadcrumb to Crashlytics reports.
        Firebase.crashlytics.log("onCreateView - ImageInputFragment")
        // Keeps a reference to the fragment because inside apply, this refers to the ComposeView.
        val fragment = this;
        // Read once here and captured by every callback below.
        val context = requireContext()

        return ComposeView(context).apply {
            // Read only at view creation, so a model assigned later does not fill this view.
            val model = MainActivity.stateViewModel
            if (model != null) {
                setContent {
                    RizzTheme {
                        // The get-another-reply callback passes the current history entry's id,
                        // which is null when there is no current entry.
                        ImageInputScreenOld(model,
                            onLogoClick = {
                                model.mixpanel?.track("Tap: Logo")
                                model.setShowSettings(true)
                            },
                            onBackClick = {
                                fragment.navigateToPreviousScreen(Screen.ImageInput)
                            },
                            onUploadClick = {
                                model.mixpanel?.track("Tap: Upload New")
                                imageRequest.launch("image/*")
                            },
                            onNsfwToggleClick = {
                                model.mixpanel?.track("Tap: NSFW Toggle")
                                model.toggleGenerationMode(context)
                            },
                            onMoreClick = {
                                val props = JSONObject()
                                props.put("object", "currentHistoryId: ${model.currentHistoryEntry?.id}")
                                model.mixpanel?.track(
                                    "Tap: Get Another Reply",
                                    props
                                )
                                Log.d(
                                    TAG,
                                    "Tap: Get Another Reply currentHistoryId: ${model.currentHistoryEntry?.id}"
                                )
                                model.giveMore(
                                    context,
                                    true,
                                    model.currentHistoryEntry?.id
                                )
                            },
                            onReplyCopy = { reply: ReplyItem ->
                                model.mixpanel?.track("Tap: Copy Reply")
                                model.copyReply(context, reply)
                            },
                            onRefreshInvites = {
                                model.mixpanel?.track("Tap: Invite - Refresh Count")
                                model.refreshShareLinkResults(context)
                            },
                            inviteFriends = {
                                model.mixpanel?.track("Tap: Share")
                                model.inviteFriends(context)
                            })
                    }
                }
            }
        }
    }
}
