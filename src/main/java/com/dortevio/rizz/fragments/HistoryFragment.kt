/*
 * Hosts the Compose history screen and turns its taps into calls on the shared state view model
 * held by MainActivity, followed by navigation onward from the History screen. Picking a
 * screenshot goes through an activity result launcher, which hands the chosen Uri to the view
 * model before moving to image input. Opening a history item first loads that item's data into the
 * view model, so the destination screen finds it already in place. If MainActivity.stateViewModel
 * is null when content is set, nothing is composed and none of the handlers exist.
 */
package com.dortevio.rizz.fragments

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.compose.welcome.HistoryScreenOld
import com.dortevio.rizz.data.converters.toReplyItem
import com.dortevio.rizz.data.model.GeneratePickupDirection
import com.dortevio.rizz.data.model.PickupModel
import com.dortevio.rizz.database.entity.History
import com.dortevio.rizz.database.entity.HistoryType
import com.dortevio.rizz.navigation.Screen
import com.dortevio.rizz.navigation.navigate
import com.dortevio.rizz.theme.RizzTheme
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONObject
import java.util.UUID

private const val TAG = "HISTORY-FRAGMENT-LOG"

@AndroidEntryPoint
class HistoryFragment : Fragment() {

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment reaches STARTED. A cancelled picker delivers a null Uri, and
     * the let block then skips both processing and navigation.
     */
    private val imageRequest =
        registerForActivityResult(ActivityResultContracts.GetContent()) { imageUri: Uri? ->
            imageUri?.let {
                // If the shared view model is null, processing is silently skipped, yet the
                // navigation below still runs.
                MainActivity.stateViewModel?.processScreenshot(requireContext(), it)
                navigate(Screen.ImageInput, Screen.History)
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        Firebase.crashlytics.log("onCreateView - HistoryFragment")

        // Dispose of the Composition when the view's LifecycleOwner is destroyed
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            // Returning early leaves the ComposeView empty, since every callback below needs a
            // non-null view model.
            val viewModel = MainActivity.stateViewModel ?: return@setContent

            RizzTheme {
                HistoryScreenOld(
                    model = viewModel,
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
                    },
                    manualInputClick = {
                        val now = System.currentTimeMillis()
                        val newHistoryEntry = History(
                            UUID.randomUUID(),
                            now,
                            now,
                            null,
                            HistoryType.CONVO,
                            null
                        )
                        viewModel.currentHistoryEntry = newHistoryEntry
                        viewModel.clearReplies(newHistoryEntry.id)
                        viewModel.clearConvoItems()
                        navigate(Screen.ManualInput, Screen.History)
                    },
                    pickupLinesClick = {
                        PickupModel.generatePickup(
                            context,
                            viewModel,
                            GeneratePickupDirection.CURRENT
                        )
                        navigate(Screen.PickupLines, Screen.History)
                    },
                    onHistoryItemClick = { historyItem ->
                        if (!historyItem.images.isNullOrEmpty()) {
                            // The image branch is checked first, so an item holding both images
                            // and convos always opens as an image entry.
                            Log.d(
                                TAG,
                                "onHistoryItemClick, historyItem: ${historyItem.history.id}"
                            )
                            viewModel.mixpanel?.track(
                                "View: History Item Image",
                                JSONObject()
                                    .put("object", "historyItemId: ${historyItem.history.id}")
                            )
                            // Clears any error flag left over from an earlier screenshot, so the
                            // stored image does not show a stale failure.
                            viewModel.setImageProcessingError(false)
                            // The entry fields must be assigned before the bitmap, OCR and reply
                            // steps below, because those steps read back through
                            // currentHistoryWithImagesEntry instead of through historyItem.
                            viewModel.currentHistoryEntry = historyItem.history
                            viewModel.currentHistoryWithImagesEntry =
                                historyItem.asHistoryWithImages()

                            // Only the last stored image is shown. For example, an entry with
                            // three images displays the third. BitmapFactory.decodeFile returns
                            // null for a file it cannot decode, so updateImageBitmap can receive
                            // null.
                            viewModel.updateImageBitmap(
                                BitmapFactory.decodeFile(
                                    viewModel.currentHistoryWithImagesEntry
                                        ?.images
                                        ?.last()
                                        ?.imagePath
                                        ?.path
                                )
                            )
                            // The OCR text comes from the same last image as the bitmap, so the
                            // displayed text matches the displayed picture.
                            viewModel.ocrText = viewModel.currentHistoryWithImagesEntry?.images?.last()?.ocrText
                            // Stored replies are converted to reply items and tied to the entry
                            // id, so the image screen opens with the replies saved for this entry.
                            viewModel.updateReplies(
                                viewModel.currentHistoryWithImagesEntry?.replies?.map {
                                    it.toReplyItem()
                                },
                                viewModel.currentHistoryEntry?.id
                            )
                            navigate(Screen.ImageInput, Screen.History)
                        } else if (!historyItem.convos.isNullOrEmpty()) {
                            // This branch runs only when the item has no images. An item with
                            // neither images nor convos does nothing when tapped.
                            viewModel.mixpanel?.track("View: History Item Convo")
                            viewModel.currentHistoryEntry = historyItem.history
                            // Set before setConvoItems and updateReplies, which both read from
                            // this field.
                            viewModel.currentHistoryWithConvosEntry =
                                historyItem.asHistoryWithConvos()

                            // Conversation items are restored before navigating, so the manual
                            // input screen opens showing the saved conversation instead of an
                            // empty one.
                            viewModel.setConvoItems(
                                viewModel.currentHistoryWithConvosEntry?.convos)
                            viewModel.updateReplies(
                                viewModel.currentHistoryWithConvosEntry?.replies?.map {
                                    it.toReplyItem()
                                },
                                viewModel.currentHistoryEntry?.id
                            )
                            navigate(Screen.ManualInput, Screen.History)
                        }
                    },
                    onHistoryDeleteItemClick = {
                        viewModel.mixpanel?.track(
                            "History Item Delete",
                            JSONObject().put("object", "historyItem: ${it?.history?.id}")
                        )
                        viewModel.deleteHistoryItem(it)
                    }
                )
            }
        }
    }
}
