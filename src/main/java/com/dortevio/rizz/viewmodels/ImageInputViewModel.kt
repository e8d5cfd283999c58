/*
 * Handles user actions on the image input screen, where a screenshot's text and generated replies
 * are shown, by delegating to the shared state object from MainActivity and logging analytics
 * events. The screen reads its data, such as the bitmap, replies, OCR and generation flags, mode
 * and processing error, through fields that point to the shared state's own members, so updates
 * made elsewhere, for example when a history item is opened, appear here. Uploading again is gated
 * on remaining credits, and a picked image is processed in place without any navigation.
 */
package com.dortevio.rizz.viewmodels

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.compose.navigation.Destinations
import com.dortevio.rizz.data.model.ReplyItem
import com.dortevio.rizz.utilities.calcCreditsLeft
import org.json.JSONObject
import javax.inject.Inject

private val TAG = "IMAGE-INPUT-LOG"

class ImageInputViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    application: Application
): ViewModel() {
    /**
     * Construction throws if the shared state has not been set, since it is read with a non-null
     * assertion.
     */
    val state = MainActivity.stateViewModel!!
    val currentDestination = Destinations.ImageInput
    val context = application.applicationContext
    /**
     * These fields are read once from the shared state at construction and hold the same
     * references it exposes.
     */
    val imageBitmap = state.imageBitmap
    val replies = state.replies
    val ocring = state.ocring
    val generating = state.generating
    val generationMode = state.generationMode
    val generationModesEnabled = state.generationModesEnabled
    val imageProcessingError = state.imageProcessingError

    fun onLogoClick() {
        state.mixpanel?.track("Tap: Logo")
        state.setShowSettings(true)
    }

    fun onBackClick() {
        state.emitPreviousScreenNavigationEvent(currentDestination)
    }

    fun onUploadClick(imageRequestLauncher: ManagedActivityResultLauncher<String, Uri?>) {
        state.mixpanel?.track("Tap: Upload New")

        // The picker opens only while credits are above zero; otherwise the paywall is shown. The
        // tap is tracked in both cases.
        if (calcCreditsLeft() > 0) {
            imageRequestLauncher.launch("image/*")
        } else {
            state.setShowPaywall(true)
        }
    }

    fun onNsfwToggleClick() {
        state.mixpanel?.track("Tap: NSFW Toggle")
        // The mode switch is done by the shared state, which updates generationMode.
        state.toggleGenerationMode(context)
    }

    fun onMoreClick() {
        val props = JSONObject()
        props.put("object", "currentHistoryId: ${state.currentHistoryEntry?.id}")
        state.mixpanel?.track("Tap: Get Another Reply", props)

        Log.d(TAG, "Tap: Get Another Reply currentHistoryId: ${state.currentHistoryEntry?.id}")
        // Requests more replies for the current history id, which may be null if no entry is
        // current.
        state.giveMore(context, true, state.currentHistoryEntry?.id)
    }

    fun onReplyCopy(replyItem: ReplyItem) {
        state.mixpanel?.track("Tap: Copy Reply")
        state.copyReply(context, replyItem)
    }

    fun onRefreshInvites() {
        state.mixpanel?.track("Tap: Invite - Refresh Count")
        state.refreshShareLinkResults(context)
    }

    fun inviteFriends() {
        state.mixpanel?.track("Tap: Share")
        state.inviteFriends(context)
    }

    fun onImageSelected(uri: Uri?) {
        // A null uri ends here; unlike the history screen, a picked image is processed without
        // tracking or navigation.
        uri ?: return
        MainActivity.stateViewModel?.processScreenshot(context, uri)
    }
}
