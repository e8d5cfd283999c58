package com.dortevio.rizz.viewmodels

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.crashlytics.setCustomKeys
import com.google.mlkit.vision.common.InputImage
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.models.StoreProduct
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.R
import com.dortevio.rizz.data.model.ReplyItem
import com.dortevio.rizz.data.response.GenerationModeOption
import com.dortevio.rizz.database.dao.HistoryConvoDao
import com.dortevio.rizz.database.dao.HistoryDao
import com.dortevio.rizz.database.dao.HistoryImageDao
import com.dortevio.rizz.database.dao.HistoryReplyDao
import com.dortevio.rizz.database.entity.History
import com.dortevio.rizz.database.entity.HistoryConvo
import com.dortevio.rizz.database.entity.HistoryType
import com.dortevio.rizz.database.entity.composite.CombinedHistory
import com.dortevio.rizz.utilities.decodeBitmap
import com.dortevio.rizz.utilities.FileUtils
import com.dortevio.rizz.utilities.generationModeId
import com.dortevio.rizz.utilities.generationModes
import com.dortevio.rizz.utilities.introVideoPlayCounter
import com.dortevio.rizz.utilities.language
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.UUID

class StateViewModel(application: Application) : AndroidViewModel(application) {

    // Define DAOs
    var historyDao: HistoryDao? = null
    var historyReplyDao: HistoryReplyDao? = null
    var historyImageDao: HistoryImageDao? = null
    var historyConvoDao: HistoryConvoDao? = null

    var combinedHistoryLiveData: LiveData<List<CombinedHistory>>? = null
    var currentHistoryEntry: History? = null
    private var mixpanel: MixpanelAPI? = null

    private val _generationMode: MutableLiveData<GenerationModeOption> = MutableLiveData()
    val generationMode: LiveData<GenerationModeOption> = _generationMode

    private val _ocring: MutableLiveData<Boolean> = MutableLiveData(false)

    private val _generating: MutableLiveData<Boolean> = MutableLiveData(false)
    val generating: LiveData<Boolean> = _generating

    private val _paymentLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    val paymentLoading: LiveData<Boolean> = _paymentLoading
    private val _paymentProduct: MutableLiveData<StoreProduct?> = MutableLiveData(null)
    val paymentProduct: LiveData<StoreProduct?> = _paymentProduct
    private val _paymentSelectedPackageId: MutableLiveData<String?> = MutableLiveData(null)
    val paymentSelectedPackageId: LiveData<String?> = _paymentSelectedPackageId
    private val _addCloseToPaywallImmediate: MutableLiveData<Boolean> = MutableLiveData(false)
    val addCloseToPaywallImmediate: LiveData<Boolean> = _addCloseToPaywallImmediate
    private var imageUri: Uri? = null

    private val _imageBitmap = MutableLiveData<Bitmap?>(null)

    private var screenshotUid: String? = null

    private val _replies: MutableLiveData<List<ReplyItem>> = MutableLiveData()
    val replies: LiveData<List<ReplyItem>> = _replies

    private val _convoItems: MutableLiveData<List<HistoryConvo>> = MutableLiveData()

    private val _showPreRating: MutableLiveData<Boolean> = MutableLiveData(false)
    val showPreRating: LiveData<Boolean> = _showPreRating

    private val _askedToRateUs: MutableLiveData<Boolean> = MutableLiveData(false)
    val askedToRateUs: LiveData<Boolean> = _askedToRateUs

    /**
     * apply() writes in the background. The global language changes immediately.
     */
    fun setLanguage(selectedLanguage: String, context: Context) {
        val prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString("language", selectedLanguage)
        editor.apply()

        language = selectedLanguage
    }

    fun toggleGenerationMode(context: Context) {
        val newModeIndex: Int? = generationModes?.options?.indexOfFirst { it.id == generationModeId }
        val firstMode = generationModes?.options?.first()
        // get next mode and fallback to first if at end of list
        if (newModeIndex != null &&
            generationModes?.options != null &&
            generationModes?.options?.lastIndex != null) {
            // Wraps to index 0 after the last option. With three options and the current at index
            // 2, the next is index 0. An id not in the list gives index -1, so the first option is
            // picked.
            val newMode = generationModes?.options?.get(
                if ((newModeIndex + 1) <= generationModes?.options?.lastIndex!!) newModeIndex + 1 else 0
            )
            newMode?.let {
                generationModeId = newMode?.id
                _generationMode.value = it
            }
        }
    }

    fun increaseIntroVideoPlayCounter(context: Context) {
        val prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        // The global counter and the stored value move together. Crashlytics gets the new count as
        // a custom key so crash reports carry it.
        introVideoPlayCounter += 1 // Increase counter
        val editor = prefs.edit()
        editor.putInt("introVideoPlayCounter", introVideoPlayCounter)
        editor.apply()

        // Report the counter to Crashlytics
        Firebase.crashlytics.setCustomKeys {
            key("introVideoPlayCounter", introVideoPlayCounter)
        }
    }

    // PAYMENT
    private val _offering: MutableLiveData<Offering?> = MutableLiveData()
    val offering: LiveData<Offering?> get() = _offering
    /**
     * These setters use postValue, so they can be called from any thread. When several posts land
     * before the main thread runs, observers see only the last one.
     */
    fun setOffering(value: Offering?) {
        _offering.postValue(value)
    }

    fun setPaymentLoading(value: Boolean) {
        _paymentLoading.postValue(value)
    }

    fun setPaymentProduct(value: StoreProduct?) {
        _paymentProduct.postValue(value)
    }

    fun setPaymentSelectedPackageId(value: String?) {
        _paymentSelectedPackageId.postValue(value)
    }

    /**
     * It is stored under "bypassPaywallImmediate", which readAddCloseToPaywallImmediate reads back
     * with a default of false.
     */
    fun setAddCloseToPaywallImmediate(value: Boolean, context: Context) {
        _addCloseToPaywallImmediate.postValue(value)
        val prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean("bypassPaywallImmediate", value)
        editor.apply()
    }

    fun readAddCloseToPaywallImmediate(context: Context) {
        val prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        val saved =  prefs.getBoolean("bypassPaywallImmediate", false)
        _addCloseToPaywallImmediate.postValue(saved)
    }

    /**
     * Assigning value must happen on the main thread. Showing the prompt also hides settings and
     * the paywall.
     */
    fun setShowPreRating(show: Boolean) {
        _showPreRating.value = show
        if (show) {
            setShowSettings(false)
            setShowPaywall(false)
            mixpanel?.track("View: PreRating Prompt")
        }
    }

    /**
     * Only true is persisted. Passing false changes the LiveData but leaves the stored flag as it
     * was.
     */
    fun setAskedToRateUs(askedToRateUs: Boolean, context: Context) {
        _askedToRateUs.value = askedToRateUs
        if (askedToRateUs) {
            val prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putBoolean("askedToRateUs", askedToRateUs)
            editor.apply()
        }
    }

    fun updateImageBitmap(bitmap: Bitmap?) {
        _imageBitmap.postValue(bitmap)
    }

    fun processScreenshot(context: Context, uri: Uri) {
        val now = System.currentTimeMillis()
        var errorJson: JSONObject?
        val historyItem: History = History(id = UUID.randomUUID(), createdAt = now, updatedAt = now, type = HistoryType.SCREENSHOT)
        try {
            setImageProcessingError(false)
            updateImageBitmap(null)
            errorJson = JSONObject().apply {
                put("object", "uri: $uri")
            }
            mixpanel?.track("Selected Screenshot", errorJson)
            // The entry becomes current before any replies are cleared or posted, so results for
            // an earlier screenshot that arrive later fail the id gate and are dropped.
            currentHistoryEntry = historyItem
            screenshotUid = historyItem.id.toString()
            val contentResolver: ContentResolver = context.contentResolver
            val bitmap = decodeBitmap(contentResolver, uri)
            val image = InputImage.fromFilePath(context, uri)
            updateImageBitmap(bitmap)
            imageUri = uri
            clearReplies(historyItem.id)
            errorJson = JSONObject().apply {
                put("object", "bitmap: ${bitmap.width}:${bitmap.height}, inputImage: ${image.width}: ${image.height}")
            }
            mixpanel?.track("Decoded Screenshot", errorJson)
            _ocring.postValue(true)

            // This scope is not tied to the ViewModel's lifecycle, so clearing the ViewModel does
            // not cancel the job.
            val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
            coroutineScope.launch {
                processScreenshotJob(image, bitmap, this@StateViewModel, context, uri, historyItem, now)
            }
        } catch (e: Exception) {
            errorJson = JSONObject().apply {
                put("errorObject", e.stackTraceToString())
            }
            MainActivity.stateViewModel?.mixpanel?.track("Error processScreenshot", errorJson)
            Firebase.crashlytics.recordException(e)
            // The error reply passes the id gate only if currentHistoryEntry was already set to
            // historyItem before the failure.
            updateReplies(listOf(ReplyItem(context.getString(R.string.rizz_image_error_message_us), "", "", true, false)), historyItem.id)
            setImageProcessingError(true)
            _ocring.postValue(false)
            _generating.postValue(false)
        }
    }

    /**
     * Replies change only for the current history entry. A null id matches when there is no
     * current entry.
     */
    fun clearReplies(parentHistoryId: UUID?) {
        if (parentHistoryId == currentHistoryEntry?.id) {
            _replies.postValue(emptyList())
        }
    }

    /**
     * Replaces the whole list, and null becomes an empty list.
     */
    fun updateReplies(replyItems: List<ReplyItem>?, parentHistoryId: UUID?) {
        if (parentHistoryId == currentHistoryEntry?.id) {
            val tempReplies = _replies.value
            tempReplies?.plus(replyItems)
            _replies.postValue(replyItems ?: emptyList())
        }
    }

    /**
     * Appends to the list held now. postValue lands later on the main thread, so a list posted
     * just before may not be seen here.
     */
    fun addReplies(replyItems: List<ReplyItem>, parentHistoryId: UUID?) {
        if (parentHistoryId == currentHistoryEntry?.id) {
            val tempReplies = _replies.value
            _replies.postValue(tempReplies?.plus(replyItems) ?: emptyList())
        }
    }

    fun clearConvoItems() {
        _convoItems.postValue(emptyList())
    }

    fun addNewConvoItem(convoItem: HistoryConvo) {
        val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
        coroutineScope.launch {
            // add history item to db
            if (_convoItems.value?.isEmpty() == true) {
                val currentHistoryItem = currentHistoryEntry
                if (currentHistoryItem != null) {
                    // add history to database if not exists so convo item is correctly related
                    val existingHistoryItem = combinedHistoryLiveData?.value?.find { it.history.id == currentHistoryItem.id }
                    if (existingHistoryItem == null) {
                        // The history row is inserted before the convo item so that the convo
                        // item's relation to it can be resolved.
                        historyDao?.insert(currentHistoryItem)
                    }
                }
            }
            // add convo item to db
            historyConvoDao?.insert(convoItem)
            // Reads the list after the insert, so an item added by a concurrent call may be
            // overwritten by this post.
            val tempConvoItemsValue = _convoItems.value
            // also add it to the convo item list directly
            _convoItems.postValue(tempConvoItemsValue?.plus(convoItem) ?: listOf(convoItem))
        }
    }

    fun setConvoItems(convoItems: List<HistoryConvo>?) {
        _convoItems.postValue(convoItems ?: emptyList())
    }

    fun updateConvoItem(convoItem: HistoryConvo) {
        val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
        coroutineScope.launch {
            historyConvoDao?.update(convoItem)
        }
    }

    fun updateHistoryItem(historyItem: History?) {
        historyItem?.let {
            val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
            coroutineScope.launch {
                historyDao?.update(it)
            }
        }
    }

    fun deleteHistoryItem(historyItem: CombinedHistory?) {
        historyItem?.let { combinedHistory ->
            val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
            // The history row is deleted first. Replies, convos and images are removed only when
            // their lists are non-null.
            coroutineScope.launch {
                historyDao?.delete(combinedHistory.history)
                historyItem.replies?.let { replies ->
                    historyReplyDao?.delete(*replies.toTypedArray())
                }
                historyItem.convos?.let { convos ->
                    historyConvoDao?.delete(*convos.toTypedArray())
                }
                historyItem.images?.let { images ->
                    // remove the stored image files before deleting their records
                    for (image in images) {
                        image.imagePath.path
                        FileUtils.deleteFile(imageUri)
                    }
                    historyImageDao?.delete(*images.toTypedArray())
                }
            }
        }
    }

}
