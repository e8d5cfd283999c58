/*
 * Handles user actions on the history screen by forwarding them to the shared state object taken
 * from MainActivity, logging analytics events where applicable and asking that state to navigate
 * away from History. Opening a saved entry loads its data into the shared state before navigating:
 * image entries restore the latest screenshot bitmap, OCR text and replies, while conversation
 * entries restore convo items and replies. Starting manual input creates a fresh CONVO history and
 * clears replies and convo items first. The shared state must already be set when this view model
 * is built, because it is read with a non-null assertion.
 */
package com.dortevio.rizz.viewmodels

import android.app.Application
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.compose.navigation.Destinations
import com.dortevio.rizz.data.converters.toReplyItem
import com.dortevio.rizz.data.model.GeneratePickupDirection
import com.dortevio.rizz.data.model.PickupModel
import com.dortevio.rizz.database.entity.History
import com.dortevio.rizz.database.entity.HistoryType
import com.dortevio.rizz.database.entity.composite.CombinedHistory
import com.dortevio.rizz.utilities.calcCreditsLeft
import org.json.JSONObject
import java.util.UUID
import javax.inject.Inject

class HistoryViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    application: Application
): ViewModel() {
    val TAG = "HISTORY-VIEWMODEL-LOG"
    /**
     * The non-null assertion makes construction throw if MainActivity.stateViewModel is not yet
     * set; every action below works through this one shared instance.
     */
    val state = MainActivity.stateViewModel!!
    val currentDestination = Destinations.History
    val context = application.applicationContext
    /**
     * Exposes the shared state's history data directly, so the screen observes the same source
     * that deleteHistoryItem changes.
     */
    val combinedHistoryLiveData = state.combinedHistoryLiveData

    fun onLogoClick() {
        state.mixpanel?.track("Tap: Logo")
        state.setShowSettings(true)
    }

    fun onUploadClick(imageRequestLauncher: ManagedActivityResultLauncher<String, Uri?>) {
        // The picker opens, for any image type, only while credits are above zero; at zero or
        // below the paywall is shown instead.
        if (calcCreditsLeft() > 0)
            imageRequestLauncher.launch("image/*")
        else
            state.setShowPaywall(true)
    }

    fun onImageSelected(uri: Uri?) {
        // With a null uri, for example when no image was picked, nothing is tracked, processed or
        // navigated.
        uri ?: return

        state.mixpanel?.track("Tap: Upload Screenshot")
        // Processing starts before the navigation request, so the image input screen opens while
        // work on the screenshot is already underway.
        MainActivity.stateViewModel?.processScreenshot(context, uri)
        state.emitNavigationEvent(currentDestination, Destinations.ImageInput)
    }

    fun onRefreshInvites() {
        state.mixpanel?.track("Tap: Invite - Refresh Count")
        state.refreshShareLinkResults(context)
    }

    fun inviteFriends() {
        state.mixpanel?.track("Tap: Share")
        state.inviteFriends(context)
    }

    fun manualInputClick() {
        // One timestamp is used for both created_at and updated_at, so a new entry starts with
        // equal values.
        val now = System.currentTimeMillis()
        val history = History(
            id = UUID.randomUUID(),
            created_at = now,
            updated_at = now,
            historyType = HistoryType.CONVO
        )
        // The new entry becomes current, and its id is passed to clearReplies so replies are
        // cleared for it before the manual input screen opens.
        state.currentHistoryEntry = history

        state.clearReplies(history.id)
        state.clearConvoItems()
        state.emitNavigationEvent(currentDestination, Destinations.ManualInput)
    }

    fun pickupLinesClick() {
        // Pickup line generation starts in the CURRENT direction before navigation, so the screen
        // opens while results are pending.
        PickupModel.generatePickup(context, state, GeneratePickupDirection.CURRENT)
        state.emitNavigationEvent(currentDestination, Destinations.PickupLines)
    }

    fun onHistoryItemClick(historyItem: CombinedHistory?) {
        Log.d(TAG, "HistoryGridView historyItem: ${historyItem?.history?.id}")
        // Images take priority: an item with both images and convos opens as image input, and a
        // null item or one with neither does nothing.
        if (historyItem?.images?.isNotEmpty() == true) {
            Log.d(TAG, "onHistoryItemClick, " +
                    "historyItem: ${historyItem.history.id}"
            )
            val props = JSONObject()
            props.put("object", "historyItemId: ${historyItem.history.id}")
            state.mixpanel?.track("View: History Item Image", props)
            // The error flag is reset first so an earlier processing failure does not show against
            // the restored entry.
            state.setImageProcessingError(false)
            state.currentHistoryEntry = historyItem.history
            state.currentHistoryWithImagesEntry = historyItem.asHistoryWithImages()

            // Only the last image in the list is decoded from its file path, and its OCR text is
            // restored below.
            state.updateImageBitmap(
                BitmapFactory.decodeFile(
                    state.currentHistoryWithImagesEntry?.images?.last()?.imagePath?.path
                )
            )
            state.ocrText =
                state.currentHistoryWithImagesEntry?.images?.last()?.ocrText

            // Stored replies are converted to ReplyItem and attached to the current entry's id,
            // replacing what the shared state held.
            val replyItems = state.currentHistoryWithImagesEntry?.replies?.map { reply -> reply.toReplyItem() }
            state.updateReplies(replyItems, state.currentHistoryEntry?.id)

            state.emitNavigationEvent(currentDestination, Destinations.ImageInput)

        } else if (historyItem?.convos?.isNotEmpty() == true) {
            state.mixpanel?.track("View: History Item Convo")

            state.currentHistoryEntry = historyItem.history
            state.currentHistoryWithConvosEntry = historyItem.asHistoryWithConvos()
            // The conversation is rebuilt from the stored convos before the replies, and then the
            // manual input screen opens.
            state.setConvoItems(state.currentHistoryWithConvosEntry?.convos)
            val replyItems = state.currentHistoryWithConvosEntry?.replies?.map { reply -> reply.toReplyItem() }
            state.updateReplies(replyItems, state.currentHistoryEntry?.id)

            state.emitNavigationEvent(currentDestination, Destinations.ManualInput)
        }
    }

    fun onHistoryDeleteItemClick(historyItem: CombinedHistory?) {
        val props = JSONObject()
        // The id is read with safe calls, so a null item is still tracked and passed on to
        // deleteHistoryItem.
        props.put("object", "historyItem: ${historyItem?.history?.id}")
        state.mixpanel?.track("History Item Delete", props)
        state.deleteHistoryItem(historyItem)
    }

    fun setShowPaywall(it: Boolean)  = state.setShowPaywall(it)
}
