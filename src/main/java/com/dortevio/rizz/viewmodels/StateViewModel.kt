/*
 * Keeps the screen state that Compose views observe as LiveData, most of it seeded from the
 * SavedStateHandle, and runs the flows behind that state: screenshot and manual replies, chat
 * history in Room, purchases through RevenueCat, and backend calls through ApiService. Setters
 * post or set new values, and many of them also write to the "MyPrefs" SharedPreferences file so a
 * later launch can read the choice back. initDatabase must run before any history work, because
 * every DAO field stays null until then and the safe calls on those fields do nothing. Replies
 * belong to the open History: clearReplies, updateReplies and addReplies act only when the given
 * id equals currentHistoryEntry's id. Top-level values from the utilities package, such as
 * activeSubId, the reply counters and configId, are sent with backend requests and refreshed by
 * getAndroidConfig, and each backend call catches its own exceptions and reports them instead of
 * throwing.
 */
package com.dortevio.rizz.viewmodels

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import com.google.firebase.auth.FirebaseUser
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.models.StoreProduct
import com.dortevio.rizz.api.ApiService
import com.dortevio.rizz.compose.UiEvent
import com.dortevio.rizz.compose.navigation.Destinations
import com.dortevio.rizz.compose.settings.AffiliateProgramStep
import com.dortevio.rizz.data.model.ReplyItem
import com.dortevio.rizz.data.response.BypassNotification
import com.dortevio.rizz.data.response.CreditModeEnum
import com.dortevio.rizz.data.response.GenerationModeOption
import com.dortevio.rizz.database.AppDatabase
import com.dortevio.rizz.database.converter.BaseTypeConverter
import com.dortevio.rizz.database.dao.CombinedHistoryDao
import com.dortevio.rizz.database.dao.HistoryConvoDao
import com.dortevio.rizz.database.dao.HistoryDao
import com.dortevio.rizz.database.dao.HistoryImageDao
import com.dortevio.rizz.database.dao.HistoryReplyDao
import com.dortevio.rizz.database.dao.HistoryWithConvosDao
import com.dortevio.rizz.database.dao.HistoryWithImagesDao
import com.dortevio.rizz.database.entity.History
import com.dortevio.rizz.database.entity.HistoryConvo
import com.dortevio.rizz.database.entity.composite.CombinedHistory
import com.dortevio.rizz.database.entity.composite.HistoryWithConvos
import com.dortevio.rizz.database.entity.composite.HistoryWithImages
import com.dortevio.rizz.utilities.NetworkMonitor
import com.dortevio.rizz.utilities.NetworkStatus
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import com.dortevio.rizz.database.entity.HistoryReply
import com.dortevio.rizz.extensions.getDouble
import com.dortevio.rizz.extensions.putDouble
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import android.content.ContentResolver
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.crashlytics.setCustomKeys
import com.google.mlkit.vision.common.InputImage
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.R
import com.dortevio.rizz.database.entity.HistoryType
import com.dortevio.rizz.utilities.decodeBitmap
import com.dortevio.rizz.utilities.FileUtils
import com.dortevio.rizz.utilities.generationModeId
import com.dortevio.rizz.utilities.generationModes
import com.dortevio.rizz.utilities.introVideoPlayCounter
import com.dortevio.rizz.utilities.language
import org.json.JSONObject
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.purchaseWith
import com.dortevio.rizz.utilities.activeSubId
import com.dortevio.rizz.utilities.androidId
import com.dortevio.rizz.utilities.everSubbed
import com.dortevio.rizz.utilities.invitesShareLinkText
import java.io.IOException
import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.os.ConfigurationCompat
import com.revenuecat.purchases.getCustomerInfoWith
import com.dortevio.rizz.data.request.GenerateReplyRequest
import com.dortevio.rizz.utilities.TierPeriod
import com.dortevio.rizz.utilities.UriToFile
import com.dortevio.rizz.utilities.bonusCreditBalance
import com.dortevio.rizz.utilities.campaign
import com.dortevio.rizz.utilities.configId
import com.dortevio.rizz.utilities.freeTierPeriod
import com.dortevio.rizz.utilities.freeTierQuantity
import com.dortevio.rizz.utilities.numRepliesForever
import com.dortevio.rizz.utilities.numRepliesThisMonth
import com.dortevio.rizz.utilities.numRepliesThisWeek
import com.dortevio.rizz.utilities.numRepliesToday
import com.dortevio.rizz.utilities.rcOffering
import com.dortevio.rizz.utilities.unlockedPeriod
import com.dortevio.rizz.utilities.unlockedQty
import com.dortevio.rizz.utilities.yearMonth
import com.dortevio.rizz.utilities.yearMonthDay
import com.dortevio.rizz.utilities.yearWeek
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import androidx.core.content.edit
import com.dortevio.rizz.data.request.AppEventRequest
import com.dortevio.rizz.data.request.SignInWithGoogleRequest
import com.dortevio.rizz.data.response.CoreResponse
import com.dortevio.rizz.utilities.tokenString
import kotlinx.coroutines.withContext
import java.io.File
import com.google.gson.Gson
import com.dortevio.rizz.data.request.AndroidConfigRequest
import com.dortevio.rizz.data.request.CopiedReplyRequest
import com.dortevio.rizz.data.request.StoreNotifTokenRequest
import com.dortevio.rizz.data.response.GenerationModesConfig
import com.dortevio.rizz.extensions.toUTCDate
import com.dortevio.rizz.utilities.*
import com.dortevio.rizz.data.model.AffiliateCashoutMethod
import com.dortevio.rizz.data.model.CashoutValueType
import com.dortevio.rizz.data.request.CashoutRequest
import com.dortevio.rizz.data.request.PickupLinesRequest
import com.dortevio.rizz.data.request.PlayIntegrityRequest
import com.dortevio.rizz.data.request.SaveOfferingRequest
import com.dortevio.rizz.utilities.pickupLines

private const val TAG = "STATE-VIEW-MODEL-LOG"

/**
 * Built by injection with three things: a SavedStateHandle whose keys seed the LiveData below, the
 * ApiService used for every backend request, and the Application that opens the preferences file
 * at construction.
 */
class StateViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    service: ApiService,
    application: Application
): AndroidViewModel(application) {
    /**
     * Declared without an initializer and assigned in init from the constructor parameter of the
     * same name; every suspend network method here calls through it.
     */
    val service: ApiService

    /**
     * Stays null until it is set from outside. Each track and registerSuperPropertiesMap call uses
     * a safe call, so no analytics are sent while it is null.
     */
    var mixpanel: MixpanelAPI? = null

    /**
     * Same "MyPrefs" file that every context-based method opens. The Pref LiveData fields below
     * unwrap it with !! at construction time.
     */
    private var sharedpreferences: SharedPreferences? =
        getApplication<Application>().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)


    /**
     * Created with no replay and no extra buffer. An event emitted while no collector is
     * subscribed is dropped, and emit suspends until the subscribed collectors have taken it.
     */
    private val _event = MutableSharedFlow<UiEvent>()
    val event = _event.asSharedFlow() // This is the read-only version of the SharedFlow

    /**
     * Launching in viewModelScope lets plain callbacks fire navigation without a coroutine of
     * their own. A pending emit is cancelled when the ViewModel is cleared.
     */
    fun emitNavigationEvent(from: Destinations, to: Destinations) {
        viewModelScope.launch {
            _event.emit(UiEvent.Navigate(from, to))
        }
    }


    /**
     * Null until initDatabase runs; the DAO fields and the history flows below are filled from it.
     */
    var db: AppDatabase? = null

    /**
     * Every DAO call in this class goes through a safe call, so reads and writes do nothing before
     * initDatabase.
     */
    var historyDao: HistoryDao? = null
    var historyImageDao: HistoryImageDao? = null
    var historyConvoDao: HistoryConvoDao? = null
    var historyReplyDao: HistoryReplyDao? = null
    var historyWithImagesDao: HistoryWithImagesDao? = null
    var historyWithConvosDao: HistoryWithConvosDao? = null
    var combinedHistoryDao: CombinedHistoryDao? = null

    var networkMonitor: NetworkMonitor? = null

    /**
     * Room flow that emits the full combined history list again whenever the underlying tables
     * change. Its LiveData form collects the flow only while it has an active observer.
     */
    var combinedHistoryDataFlow: Flow<List<CombinedHistory>>? = null
    var combinedHistoryLiveData: LiveData<List<CombinedHistory>>? = null

    // Declare a variable to hold the currently open History
    var currentHistoryEntry: History? = null
    var currentHistoryWithImagesEntry: HistoryWithImages? = null
    var currentHistoryWithConvosEntry: HistoryWithConvos? = null


    /**
     * Each private flag starts from the value saved under its key in the SavedStateHandle, or from
     * the default after ?: when none is there. The setters below change only the LiveData, not the
     * handle.
     */
    private val _showPaywall = MutableLiveData(savedStateHandle.get<Boolean>("showPaywall") ?: false)

    private val _showSettings = MutableLiveData(savedStateHandle.get<Boolean>("showSettings") ?: false)

    private val _showLanguageSettings = MutableLiveData(savedStateHandle.get<Boolean>("showLanguageSettings") ?: false)

    /**
     * Shared by setShowLanguageSettings and setShowAffiliateView. Both overwrite it with the
     * height they are given, even when hiding.
     */
    private val _settingsViewHeight = MutableLiveData(savedStateHandle.get<Int>("settingsViewHeight") ?: 0)

    /**
     * Restored from the key "showAffiliationView", which differs from the field name.
     */
    private val _showAffiliateView = MutableLiveData(savedStateHandle.get<Boolean>("showAffiliationView") ?: false)

    private val _affiliateViewStep = MutableLiveData(savedStateHandle.get<AffiliateProgramStep>("affiliateViewStep")
        ?: AffiliateProgramStep.Status)

    /**
     * Null means no snackbar is shown; setSnackbarText sets it back to null three seconds after
     * each call.
     */
    private val _snackbarText = MutableLiveData(savedStateHandle.get<String>("snackbarText"))

    /**
     * Null until getAndroidConfig picks the first option or toggleGenerationMode steps to another
     * one.
     */
    private val _generationMode = MutableLiveData(savedStateHandle.get<GenerationModeOption>("generationMode"))

    private val _generationModesEnabled = MutableLiveData(savedStateHandle.get<Boolean>("generationModesEnabled") ?: false)


    /**
     * Internal rather than private, so code in the same module can post the OCR busy flag and the
     * generating busy flag directly.
     */
    internal val _ocring = MutableLiveData(savedStateHandle.get<Boolean>("ocring") ?: false)

    internal val _generating = MutableLiveData(savedStateHandle.get<Boolean>("generating") ?: false)
    /**
     * Starts true, so the paywall reads as loading until something calls setPaymentLoading(false).
     */
    private val _paymentLoading = MutableLiveData(savedStateHandle.get<Boolean>("paymentLoading") ?: true)
    private val _paymentLoadingError = MutableLiveData(savedStateHandle.get<Boolean>("paymentLoadingError") ?: false)
    private val _paymentProduct = MutableLiveData(savedStateHandle.get<StoreProduct>("paymentProduct"))
    private val _paymentSelectedPackageId = MutableLiveData(savedStateHandle.get<String>("paymentSelectedPackageId"))


    /**
     * Backend-managed credit values, all written by getAndroidConfig. generateReply then counts
     * chargeable replies down from the free value first and from the bonus value second.
     */
    private val _backendCreditsEnabled = MutableLiveData(savedStateHandle.get<Boolean>("backendCreditsEnabled") ?: false)
    private val _backendCreditsFreeLeft = MutableLiveData(savedStateHandle.get<Int>("backendCreditsFreeLeft") ?: 0)
    private val _backendCreditsFreeRenewsAt = MutableLiveData(savedStateHandle.get<Date>("backendCreditsFreeRenewsAt"))
    private val _backendCreditsCreditMode = MutableLiveData(savedStateHandle.get<CreditModeEnum>("backendCreditsCreditMode") ?: CreditModeEnum.REPLIES)
    private val _backendCreditsBonusLeft = MutableLiveData(savedStateHandle.get<Int>("backendCreditsBonusLeft") ?: 0)
    private val _backendCreditsReferralsLifetime = MutableLiveData(savedStateHandle.get<Int>("backendCreditsReferralsLifetime") ?: 0)
    private val _backendCreditsEarningsUnpaid = MutableLiveData(savedStateHandle.get<Int>("backendCreditsEarningsUnpaid") ?: 0)
    /**
     * Seeded from the same key name that setAddCloseToPaywallImmediate and
     * readAddCloseToPaywallImmediate use in the preferences file.
     */
    private val _addCloseToPaywallImmediate = MutableLiveData(savedStateHandle.get<Boolean>("bypassPaywallImmediate") ?: false)


    /**
     * Set by processScreenshot and read with !! by saveScreenshot and generateVision. Those two
     * fall into their catch blocks when no screenshot has been picked.
     */
    private var imageUri = savedStateHandle.get<Uri>("imageUri")
    /**
     * String form of the open history's id, sent with every reply request and upload.
     * processScreenshot, processManualInput and giveMore each reset it.
     */
    private var screenshotUid = savedStateHandle.get<String>("screenshotUid")
    private val _imageBitmap = MutableLiveData(savedStateHandle.get<Bitmap>("imageBitmap"))


    // This  holds the replies
    internal val _replies = MutableLiveData(savedStateHandle.get<List<ReplyItem>>("replies") ?: listOf())

    /**
     * In-memory copy of the convo rows for the open history. addNewConvoItem treats an empty list
     * as the sign that the first convo of a history is being added.
     */
    internal val _convoItems = MutableLiveData(savedStateHandle.get<List<HistoryConvo>>("convoItems") ?: listOf())

    private val _showPreRating = MutableLiveData(savedStateHandle.get<Boolean>("showPreRating") ?: false)

    /**
     * copyReply and copyPickup offer the pre-rating prompt only while this is false; a null value
     * does not trigger it.
     */
    private val _askedToRateUs = MutableLiveData(savedStateHandle.get<Boolean>("askedToRateUs") ?: false)

    /**
     * Sent as the ocrText field of each reply request; when it is still null, the fixed text
     * "missing" is sent instead.
     */
    var ocrText = savedStateHandle.get<String>("ocrText")
    private val _imageProcessingError = MutableLiveData(savedStateHandle.get<Boolean>("imageProcessingError") ?: false)


    private val _refreshingInvites = MutableLiveData(savedStateHandle.get<Boolean>("refreshingInvites") ?: false)
    private val _signingIn = MutableLiveData(savedStateHandle.get<Boolean>("signingIn") ?: false)
    private val _pickupText = MutableLiveData(savedStateHandle.get<String>("pickupText") ?: "")


    private val _showNoInternetDialog = MutableLiveData(savedStateHandle.get<Boolean>("showNoInternetDialog") ?: false)
    /**
     * Starts as AVAILABLE unless a status was saved, so no-network UI stays hidden until
     * setCurrentNetworkStatus reports otherwise.
     */
    private val _currentNetworkStatus = MutableLiveData(savedStateHandle.get<NetworkStatus>("_currentNetworkStatus") ?: NetworkStatus.AVAILABLE)
    private val _showInfoDialog = MutableLiveData(savedStateHandle.get<Boolean>("showInfoDialog") ?: false)
    private val _showDataDeletionDialog = MutableLiveData(savedStateHandle.get<Boolean>("showDataDeletionDialog") ?: false)


    /**
     * Text for the shared info dialog. showInfoDialog fills both fields, and both hideInfoDialog
     * and hideDataDeletionDialog clear them.
     */
    private val _infoDialogTitle = MutableLiveData(savedStateHandle.get<String>("infoDialogTitle"))
    private val _infoDialogBody = MutableLiveData(savedStateHandle.get<String>("infoDialogBody"))

    /**
     * Preference-backed values read from the same file. When the config carries them,
     * getAndroidConfig updates expandedPaywallPref and the two auth prefs through updateData.
     */
    val expandedPaywallPref = SharedPreferencesLiveData<Boolean>(sharedpreferences!!, "expandedPaywall", false)
    val immediatePref = SharedPreferencesLiveData<Boolean>(sharedpreferences!!, "immediate", false)

    val authSuspendPref = SharedPreferencesLiveData<Boolean>(sharedpreferences!!, "authSuspendPref", false)
    val authIncludeSubbedPref = SharedPreferencesLiveData<Boolean>(sharedpreferences!!, "authIncludeSubbedPref", false)
    val onboardingScreenFinishedPref = SharedPreferencesLiveData<Boolean>(sharedpreferences!!, "onboardingScreenFinishedPref", false)

    /**
     * Defaults to Gender.Undefined when the key has never been written.
     */
    val genderPref = SharedPreferencesLiveData<Gender>(sharedpreferences!!, "genderPref", Gender.Undefined)


    /**
     * The fallback text and seconds match the defaults that readBypassNotification uses, so the
     * notification settings look the same before and after they are read from preferences.
     */
    private val _bypassNotification = MutableLiveData(
        savedStateHandle.get<BypassNotification>("bypassNotification") ?: BypassNotification(
            false,
            "RIZZ UNLOCKED",
            "We unlocked RIZZ for you!",
            120.0,
            false,
            false,
            false
        )
    )

    private val _firebaseUser = MutableLiveData(savedStateHandle.get<FirebaseUser>("firebaseUser"))
    private val _offering = MutableLiveData(savedStateHandle.get<Offering?>("offering"))

    init {
        this.service = service
    }

    /**
     * Builds the Room database with BaseTypeConverter registered, takes each DAO from it, and
     * wraps the combined-history flow as LiveData. Calling it again builds another instance and
     * replaces every field, so observers that still hold the old LiveData keep watching the old
     * instance.
     */
    fun initDatabase(context: Context) {

        db = Room
            .databaseBuilder(context,
                AppDatabase::class.java, "rizz-database")
            .addTypeConverter(BaseTypeConverter())
            .build()


        historyDao = db?.historyDao()
        historyImageDao = db?.historyImageDao()
        historyConvoDao = db?.historyConvoDao()
        historyReplyDao = db?.historyReplyDao()
        historyWithImagesDao = db?.historyWithImagesDao()
        historyWithConvosDao = db?.historyWithConvosDao()
        combinedHistoryDao  = db?.combinedHistoryDao()

        // Emits every combined history row and emits again after each change to the tables it
        // reads; it is null when the DAO is null.
        combinedHistoryDataFlow = combinedHistoryDao?.getAllCombinedHistory()

        combinedHistoryLiveData = combinedHistoryDataFlow?.asLiveData()
    }


    // UI events
    fun emitNextScreenNavigationEvent(from: Destinations) {
        // Asks the navigation host to move one screen forward from the given destination. It is
        // emitted from viewModelScope, so callers need no coroutine.
        viewModelScope.launch {
            _event.emit(UiEvent.NavigateToNextScreen(from))
        }
    }
    fun emitPreviousScreenNavigationEvent(from: Destinations) {
        // Backward counterpart of the event above, with the same rule that events are dropped when
        // no collector is subscribed.
        viewModelScope.launch {
            _event.emit(UiEvent.NavigateToPreviousScreen(from))
        }
    }

    //#region LiveData

    // Show Paywall
    val showPaywall: LiveData<Boolean> get() = _showPaywall

    // Settings View
    val showSettings: LiveData<Boolean> get() = _showSettings

    val settingsViewHeight: LiveData<Int> get() = _settingsViewHeight

    // Settings View
    val showLanguageSettings: LiveData<Boolean> get() = _showLanguageSettings

    // Affiliate View
    val showAffiliateView: LiveData<Boolean> get() = _showAffiliateView

    // Affiliate View
    val affiliateViewStep: LiveData<AffiliateProgramStep> get() = _affiliateViewStep

    // Snackbar
    val snackbarText: LiveData<String?> get() = _snackbarText

    // Generation mode
    val generationMode: LiveData<GenerationModeOption?> get() = _generationMode

    // Generation mode
    val generationModesEnabled: LiveData<Boolean> get() = _generationModesEnabled

    // OCR Ing
    val ocring: LiveData<Boolean> get() = _ocring

    // Text Ing
    val generating: LiveData<Boolean> get() = _generating

    // Paywall data
    val paymentLoading: LiveData<Boolean> get() = _paymentLoading

    val paymentLoadingError: LiveData<Boolean> get() = _paymentLoadingError
    /**
     * postValue can be called from any thread but lands on the main thread later, so reading
     * .value right after this call still returns the old value. The other post-based setters below
     * share this timing.
     */
    fun setPaymentLoadingError(value: Boolean) { _paymentLoadingError.postValue(value) }


    /// Backend credits data
    val backendCreditsEnabled: LiveData<Boolean> get() = _backendCreditsEnabled
    fun setBackendCreditsEnabled(value: Boolean) { _backendCreditsEnabled.postValue(value) }

    val backendCreditsFreeLeft: LiveData<Int> get() = _backendCreditsFreeLeft
    fun setBackendCreditsFreeLeft(value: Int) { _backendCreditsFreeLeft.postValue(value) }

    val backendCreditsFreeRenewsAt: LiveData<Date?> get() = _backendCreditsFreeRenewsAt
    fun setBackendCreditsFreeRenewsAt(value: Date?) { _backendCreditsFreeRenewsAt.postValue(value) }

    val backendCreditsCreditMode: LiveData<CreditModeEnum> get() = _backendCreditsCreditMode
    fun setBackendCreditsCreditMode(value: CreditModeEnum) { _backendCreditsCreditMode.postValue(value) }

    val backendCreditsBonusLeft: LiveData<Int> get() = _backendCreditsBonusLeft
    fun setBackendCreditsBonusLeft(value: Int) { _backendCreditsBonusLeft.postValue(value) }

    val backendCreditsReferralsLifetime: LiveData<Int> get() = _backendCreditsReferralsLifetime
    fun setBackendCreditsReferralsLifetime(value: Int) { _backendCreditsReferralsLifetime.postValue(value) }

    val backendCreditsEarningsUnpaid: LiveData<Int> get() = _backendCreditsEarningsUnpaid
    fun setBackendCreditsEarningsUnpaid(value: Int) { _backendCreditsEarningsUnpaid.postValue(value) }

    /**
     * Formats unpaid earnings for display by putting a dollar sign before the raw number, so 25
     * becomes "$25". It reads .value directly and does not update when the LiveData changes.
     */
    val backendCreditsEarningsUnpaidParsed: String get() = "$" + _backendCreditsEarningsUnpaid.value.toString()

    // Internal
    val addCloseToPaywallImmediate: LiveData<Boolean> get() = _addCloseToPaywallImmediate

    // Image
    val imageBitmap: LiveData<Bitmap?> get() = _imageBitmap

    // Replies
    val replies: LiveData<List<ReplyItem>> get() = _replies

    // The previous convos
    val convoItems: LiveData<List<HistoryConvo>> get() = _convoItems

    // Is the user about to rate us?
    val showPreRating: LiveData<Boolean> get() = _showPreRating

    // OCR failed
    val imageProcessingError: LiveData<Boolean> get() = _imageProcessingError
    fun setImageProcessingError(value: Boolean) { _imageProcessingError.postValue(value) }

    // Affiliate
    val refreshingInvites: LiveData<Boolean> get() = _refreshingInvites
    fun setRefreshingInvites(value: Boolean) { _refreshingInvites.postValue(value) }

    // Rewards
    val signingIn: LiveData<Boolean> get() = _signingIn
    fun setSigningIn(value: Boolean) { _signingIn.postValue(value) }

    // Pickdates
    val pickupText: LiveData<String> get() = _pickupText
    /**
     * Returns null when no history is open or initDatabase has not run. Otherwise it returns a
     * Room flow of that history's replies that emits again on each change.
     */
    fun getRepliesFlow(historyId: UUID?): Flow<List<HistoryReply>>? {
        if (historyId == null || historyReplyDao == null) return null
        return historyReplyDao!!.observeByHistoryId(historyId)
    }

    // BYPASS
    val showNoInternetDialog: LiveData<Boolean> get() = _showNoInternetDialog
    fun setShowNoInternetDialog(value: Boolean) { _showNoInternetDialog.postValue(value) }

    val currentNetworkStatus: LiveData<NetworkStatus> get() = _currentNetworkStatus
    fun setCurrentNetworkStatus(value: NetworkStatus) { _currentNetworkStatus.postValue(value) }

    //Info Dialog
    val showInfoDialog: LiveData<Boolean> get() = _showInfoDialog

    val showDataDeletionDialog: LiveData<Boolean> get() = _showDataDeletionDialog

    val infoDialogTitle: LiveData<String?> get() = _infoDialogTitle
    val infoDialogBody: LiveData<String?> get() = _infoDialogBody

    // Bypass notification
    val bypassNotification: LiveData<BypassNotification> get() = _bypassNotification
    /**
     * Posts the new settings and writes all seven fields in one edit. readBypassNotification must
     * read the same key strings, including the seconds key spelled
     * "bypassNotificationsSecondsPref", or the saved values are not found on the next read.
     */
    fun setBypassNotification(value: BypassNotification, context: Context) {
        _bypassNotification.postValue(value)

        // Also immediately save it
        val sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("bypassNotificationEnabledPref", value.enabled)
        editor.putString("bypassNotificationTitlePref", value.title)
        editor.putString("bypassNotificationSubtitlePref", value.subtitle)
        // putDouble is an extension on the editor; readBypassNotification reads the value back
        // with the matching getDouble extension.
        editor.putDouble("bypassNotificationsSecondsPref", value.seconds)
        editor.putBoolean("bypassNotificationPaywallXWhenDeniedNotifPref", value.paywallXWhenDeniedNotif)
        editor.putBoolean("bypassNotificationPaywallXWhenReturnPref", value.paywallXWhenReturn)
        editor.putBoolean("bypassNotificationPaywallXAlwaysOnPref", value.paywallXAlwaysOn)

        editor.apply()
    }
    /**
     * Rebuilds the settings from preferences, using the same defaults as the initial field value
     * for any key that was never written. getString can return null, so each text is also
     * defaulted after ?:.
     */
    fun readBypassNotification(context: Context) {
        val sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

        val enabledPref = sharedPreferences.getBoolean("bypassNotificationEnabledPref",false)
        val titlePref = sharedPreferences.getString("bypassNotificationTitlePref", "RIZZ UNLOCKED") ?: "RIZZ UNLOCKED"
        val subtitlePref = sharedPreferences.getString("bypassNotificationSubtitlePref", "We unlocked RIZZ for you!") ?: "We unlocked RIZZ for you!"
        val secondsPref = sharedPreferences.getDouble("bypassNotificationsSecondsPref", 120.0)
        val paywallXWhenDeniedNotifPref = sharedPreferences.getBoolean("bypassNotificationPaywallXWhenDeniedNotifPref", false)
        val paywallXWhenReturnPref = sharedPreferences.getBoolean("bypassNotificationPaywallXWhenReturnPref", false)
        val paywallXAlwaysOnPref = sharedPreferences.getBoolean("bypassNotificationPaywallXAlwaysOnPref", false)

        val bypassNotification = BypassNotification(
            enabledPref,
            titlePref,
            subtitlePref,
            secondsPref,
            paywallXWhenDeniedNotifPref,
            paywallXWhenReturnPref,
            paywallXAlwaysOnPref
        )

        _bypassNotification.postValue(bypassNotification)
    }

    private fun setShowInfoDialog(value: Boolean) { _showInfoDialog.postValue(value) }
    /**
     * Both texts are posted before the visibility flag, and either text may stay null.
     */
    fun showInfoDialog(title: String? = null, body: String? = null) {
        _infoDialogTitle.postValue(title)
        _infoDialogBody.postValue(body)
        _showInfoDialog.postValue(true)
    }
    /**
     * Hides the dialog and clears its texts, so the next showInfoDialog starts empty.
     */
    fun hideInfoDialog() {
        _showInfoDialog.postValue(false)
        _infoDialogTitle.postValue(null)
        _infoDialogBody.postValue(null)
    }

    //Data deletion
    fun showDataDeletionDialog() {
        _showDataDeletionDialog.postValue(true)
    }
    /**
     * Also clears the info dialog title and body, which the deletion dialog shares.
     */
    fun hideDataDeletionDialog() {
        _showDataDeletionDialog.postValue(false)
        _infoDialogTitle.postValue(null)
        _infoDialogBody.postValue(null)
    }
    /**
     * Runs deleteUserDataWork in a new scope on the Default dispatcher rather than in
     * viewModelScope, so the work keeps going after the ViewModel is cleared.
     */
    fun deleteUserData(context: Context) {
        CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
            deleteUserDataWork(context)
        }
    }


    //#region Saved data

    // For SO APIs firebase user
    val firebaseUser: LiveData<FirebaseUser?> get() = _firebaseUser
    /**
     * signInWithGoogle posts this only after the backend accepts the sign-in.
     */
    fun setFirebaseUser(user: FirebaseUser) {
        _firebaseUser.postValue(user)
    }

    /**
     * Persists the token under "tokenString". signInWithGoogle also sets the in-memory
     * tokenString, so the token is usable without reading preferences again.
     */
    fun saveTokenString(context: Context, tokenString: String) {
        val sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("tokenString", tokenString)
        editor.apply()
    }

    // Save whether the user had an active sub prev.
    fun saveEverSubbedFlag(context: Context, everSubbed: Boolean) {
        val sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // purchaseSubscription and checkSubscriptionStatus write true here whenever the unlimited
        // entitlement is active; no method in this class writes false.
        editor.putBoolean("everSubbed", everSubbed)
        editor.apply()
    }

    fun setPickupText(pickupText: String) {
        // Uses setValue, which must run on the main thread.
        _pickupText.value = pickupText
    }

    fun savePickupIndex(context: Context, index: Int) {
        // Get a SharedPreferences instance
        val sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

        // Use SharedPreferences.Editor to write data
        val editor = sharedPreferences.edit()
        // Only stores the index; reading it back happens outside this class.
        editor.putInt("pickupIndex", index)
        editor.apply()  // Commit the changes to save the data
    }

    //#endregion Saved data

    // Internal
    fun setShowPaywall(showPaywall: Boolean) {
        // Also uses setValue, so callers must be on the main thread. The analytics event fires
        // only when the paywall opens, not when it closes.
        _showPaywall.value = showPaywall
        if (showPaywall) mixpanel?.track("View: Paywall")
    }

    fun setShowSettings(showSettings: Boolean) {
        _showSettings.value = showSettings
        if (showSettings) mixpanel?.track("View: Settings")
    }

    /**
     * The height is stored both when showing and when hiding, in the field that the affiliate view
     * also uses.
     */
    fun setShowLanguageSettings(showLanguageSettings: Boolean, height: Int) {
        _showLanguageSettings.value = showLanguageSettings
        _settingsViewHeight.value = height

        if (showLanguageSettings) mixpanel?.track("View: Language Settings")
    }

    fun setShowAffiliateView(showAffiliateView: Boolean, height: Int) {
        _showAffiliateView.value = showAffiliateView
        _settingsViewHeight.value = height

        if (showAffiliateView) mixpanel?.track("View: Earn Cash")
    }

    /**
     * Tracks every step change with the step's name appended, for example "View: Affiliate Program
     * - Status".
     */
    fun setAffiliateViewStep(affiliateViewStep: AffiliateProgramStep) {
        _affiliateViewStep.value = affiliateViewStep
        mixpanel?.track("View: Affiliate Program - " +  affiliateViewStep.name)
    }

    val paymentProduct: LiveData<StoreProduct?> = _paymentProduct
    val paymentSelectedPackageId: LiveData<String?> = _paymentSelectedPackageId


    val askedToRateUs: LiveData<Boolean> = _askedToRateUs

    /**
     * Persists the choice and updates the top-level language. generateReply sends that value as
     * requestedLanguage and stores it on each saved reply.
     */
    fun setLanguage(selectedLanguage: String, context: Context) {
        val prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString("language", selectedLanguage)
        editor.apply()

        language = selectedLanguage
    }

    /**
     * Moves to the option after the current generationModeId, wrapping to the first. With options
     * a, b, c: from b the index goes from 1 to 2 and picks c; from c, 2 + 1 exceeds lastIndex 2,
     * so it picks a. An id that is not in the list gives index -1, so -1 + 1 = 0 picks the first
     * option. The new id is kept only in memory; getAndroidConfig is where generationModeId is
     * written to preferences. The setValue call means this runs on the main thread.
     */
    fun toggleGenerationMode(context: Context) {
        val newModeIndex: Int? = generationModes?.options?.indexOfFirst { it.id == generationModeId }
        val firstMode = generationModes?.options?.first()
        // get next mode and fallback to first if at end of list
        if (newModeIndex != null &&
            generationModes?.options != null &&
            generationModes?.options?.lastIndex != null) {
            val newMode = generationModes?.options?.get(
                if ((newModeIndex + 1) <= generationModes?.options?.lastIndex!!) newModeIndex + 1 else 0
            )
            newMode?.let {
                generationModeId = newMode?.id
                _generationMode.value = it
            }
        }
    }

    /**
     * Raises the top-level counter by one, persists it, and mirrors it as a Crashlytics custom
     * key. For example, a count of 2 becomes 3 in memory, in preferences and in crash reports.
     */
    fun increaseIntroVideoPlayCounter(context: Context) {
        val prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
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
    val offering: LiveData<Offering?> get() = _offering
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
     * Updates the LiveData and stores the flag under "bypassPaywallImmediate", the key that
     * readAddCloseToPaywallImmediate reads on a later start.
     */
    fun setAddCloseToPaywallImmediate(value: Boolean, context: Context) {
        _addCloseToPaywallImmediate.postValue(value)
        val prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean("bypassPaywallImmediate", value)
        editor.apply()
    }

    /**
     * A missing key reads as false.
     */
    fun readAddCloseToPaywallImmediate(context: Context) {
        val prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        val saved =  prefs.getBoolean("bypassPaywallImmediate", false)
        _addCloseToPaywallImmediate.postValue(saved)
    }

    /**
     * Showing the prompt also closes settings and the paywall, so the prompt appears on its own;
     * hiding it leaves them as they are. It uses setValue, so it runs on the main thread only.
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
     * Only a true value is persisted. Passing false changes the LiveData alone and leaves any
     * stored true in the file.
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

    /**
     * Starts a new screenshot history. It first clears the previous image and error state, then
     * makes a new SCREENSHOT History the current entry before clearReplies, so that the id check
     * passes. It decodes the image into a bitmap and an ML Kit InputImage on the calling thread.
     * With the ocring flag already posted true, it hands both to processScreenshotJob on a
     * background scope. This method itself keeps the History only in memory; addNewConvoItem
     * inserts it when its first convo is stored.
     */
    fun processScreenshot(context: Context, uri: Uri) {
        val now = System.currentTimeMillis()
        var eventJson: JSONObject?
        val historyItem: History = History(id = UUID.randomUUID(), created_at = now, updated_at = now, historyType = HistoryType.SCREENSHOT)
        try {
            setImageProcessingError(false)
            updateImageBitmap(null)
            eventJson = JSONObject().apply {
                put("object", "uri: $uri")
            }
            mixpanel?.track("Selected Screenshot", eventJson)
            // Must come before clearReplies and any later updateReplies, because both compare
            // against this entry's id.
            currentHistoryEntry = historyItem
            screenshotUid = historyItem.id.toString()
            val contentResolver: ContentResolver = context.contentResolver
            val bitmap = decodeBitmap(contentResolver, uri)
            val image = InputImage.fromFilePath(context, uri)
            updateImageBitmap(bitmap)
            imageUri = uri
            clearReplies(historyItem.id)
            eventJson = JSONObject().apply {
                put("object", "bitmap: ${bitmap.width}:${bitmap.height}, inputImage: ${image.width}: ${image.height}")
            }
            mixpanel?.track("Decoded Screenshot", eventJson)
            _ocring.postValue(true)

            // Uses its own scope on the Default dispatcher rather than viewModelScope, so the job
            // is not cancelled when the ViewModel is cleared.
            val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
            coroutineScope.launch {
                processScreenshotJob(image, bitmap, context, uri, historyItem, now)
            }
        } catch (e: Exception) {
            eventJson = JSONObject().apply {
                put("errorObject", e.stackTraceToString())
            }
            MainActivity.stateViewModel?.mixpanel?.track("Error processScreenshot", eventJson)
            Firebase.crashlytics.recordException(e)
            // The error reply reaches the screen only if currentHistoryEntry was already switched
            // to this history. A decoding failure, which happens after the switch, therefore shows
            // it. Both busy flags are cleared so the UI stops waiting.
            updateReplies(listOf(ReplyItem(context.getString(R.string.rizz_image_error_message_us), "", "", true, false)), historyItem.id)
            setImageProcessingError(true)
            _ocring.postValue(false)
            _generating.postValue(false)
        }
    }

    /**
     * Ids are compared so that work still finishing for an older history cannot change what the
     * open history shows. If history A's job finishes after B was opened, A's id no longer matches
     * and the call is ignored. Two nulls compare as equal, so a null id acts when no history is
     * open.
     */
    fun clearReplies(parentHistoryId: UUID?) {
        if (parentHistoryId == currentHistoryEntry?.id) {
            _replies.postValue(emptyList())
        }
    }

    /**
     * A null list is shown as empty.
     */
    fun updateReplies(replyItems: List<ReplyItem>?, parentHistoryId: UUID?) {
        if (parentHistoryId == currentHistoryEntry?.id) {
            _replies.postValue(replyItems ?: emptyList())
        }
    }

    /**
     * Appends to the list currently held in .value, which does not yet contain lists still waiting
     * in an earlier postValue.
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

    /**
     * Runs on a background scope. While the list is still empty, it first makes sure the open
     * History row exists, so the convo row can relate to it. It then inserts the convo and appends
     * it to the in-memory list. Whether the history exists is judged from
     * combinedHistoryLiveData's last value, which is null when nothing observes it; in that case
     * the history insert is attempted anyway.
     */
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
                        historyDao?.insert(currentHistoryItem)
                    }
                }
            }
            // add convo item to db
            historyConvoDao?.insert(convoItem)
            val tempConvoItemsValue = _convoItems.value
            // also add it to the convo item list directly
            _convoItems.postValue(tempConvoItemsValue?.plus(convoItem) ?: listOf(convoItem))
        }
    }

    fun setConvoItems(convoItems: List<HistoryConvo>?) {
        _convoItems.postValue(convoItems ?: emptyList())
    }

    /**
     * Writes only to the database; _convoItems keeps the old copy until setConvoItems replaces the
     * list.
     */
    fun updateConvoItem(convoItem: HistoryConvo) {
        val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
        coroutineScope.launch {
            historyConvoDao?.update(convoItem)
        }
    }

    /**
     * A null item is ignored; the update runs on a background scope.
     */
    fun updateHistoryItem(historyItem: History?) {
        historyItem?.let {
            val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
            coroutineScope.launch {
                historyDao?.update(it)
            }
        }
    }

    /**
     * Deletes the history row first, then its replies and convos. For images, it removes every
     * stored file and then the image rows. Each child list is optional and is skipped when null.
     */
    fun deleteHistoryItem(historyItem: CombinedHistory?) {
        historyItem?.let { combinedHistory ->
            val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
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
                        FileUtils.deleteFile(image.imagePath)
                    }
                    historyImageDao?.delete(*images.toTypedArray())
                }
            }
        }
    }


    /**
     * Picks the id the request will carry, either the parent history's id or a new random one. It
     * then runs runManualInput with the typed convo on a background scope.
     */
    fun processManualInput(
        context: Context,
        convoItems: Array<HistoryConvo>,
        crushName: String?,
        parentHistoryId: UUID?
    ) {
        try {
            screenshotUid = parentHistoryId?.toString() ?: UUID.randomUUID().toString()

            CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
                runManualInput(
                    crushName,
                    convoItems,
                    context,
                    parentHistoryId,
                )
            }
        } catch (e: IOException) {
            e.printStackTrace()
            _ocring.postValue(false)
            _generating.postValue(false)
        }
    }

    /**
     * Asks for more replies for an existing conversation and appends them. A null parentHistoryId
     * becomes the text "null" through toString, which is why the check below also compares with
     * "null". In that case the request still goes ahead and the problem is only reported. Because
     * generateReply returns an error reply instead of throwing, the generating flag is cleared on
     * failure too.
     */
    fun giveMore(
        context: Context,
        imageMode: Boolean,
        parentHistoryId: UUID?
    ) {
        CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
            _generating.postValue(true)
            screenshotUid = parentHistoryId.toString()
            if (screenshotUid == null || screenshotUid == "" || screenshotUid == "null") {
                // Send an error to mixpanel
                val errorObject = JSONObject()
                errorObject.put(
                    "errorObject",
                    "screenshotUid: " + screenshotUid + ", isNull: " + (screenshotUid == null)
                )
                MainActivity.stateViewModel?.mixpanel
                    ?.track("Error giveMore screenshotUid is null or empty", errorObject)
            }

            val replyItems: List<ReplyItem> = generateReply(
                context,
                freshConvo = false,
                imageMode,
                parentHistoryId = parentHistoryId,
            )
            // addReplies drops the result if another history was opened while the request ran.
            addReplies(replyItems, parentHistoryId)
            _generating.postValue(false)
        }
    }

    /**
     * Copies the reply text, confirms with a snackbar, and on a background scope tells the backend
     * which reply was copied. It offers the pre-rating prompt while askedToRateUs is false.
     * setShowPreRating uses setValue, so this must run on the main thread.
     */
    fun copyReply(context: Context, replyItem: ReplyItem) {
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("copied text", replyItem.text)
            clipboard.setPrimaryClip(clip)
            setSnackbarText(context.getString(R.string.rizz_text_copied_toast))

            CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
                copiedReplyEndpoint(context, replyItem)
            }

            Log.d("debug", "askedToRateUs: " + _askedToRateUs.value)
            if (_askedToRateUs.value == false) {
                setShowPreRating(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same steps as copyReply, without the backend report.
     */
    fun copyPickup(context: Context, pickupText: String?) {
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("copied text", pickupText)
            clipboard.setPrimaryClip(clip)
            setSnackbarText(context.getString(R.string.rizz_text_copied_toast))

            Log.d("debug", "askedToRateUs: " + _askedToRateUs.value)
            if (_askedToRateUs.value == false) {
                setShowPreRating(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each call starts its own three-second timer that posts null when it ends. CountDownTimer
     * uses a Handler on the calling thread's Looper, so this must be called from a thread that has
     * one, such as the main thread.
     */
    fun setSnackbarText(text: String?) {
        _snackbarText.postValue(text)

        // Set the snackbar text back to null after 3 sec
        object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                _snackbarText.postValue(null)
            }
        }.start()
    }

    fun setGenerationMode(mode: GenerationModeOption?) {
        _generationMode.postValue(mode)
    }

    fun setGenerationModeEnabled(enabled: Boolean) {
        _generationModesEnabled.postValue(enabled)
    }

    /**
     * Wraps getAndroidConfig with the refreshing flag. getAndroidConfig catches its own errors, so
     * the flag always returns to false.
     */
    fun refreshShareLinkResults(context: Context) {
        CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
            setRefreshingInvites(true)
            getAndroidConfig(context)
            setRefreshingInvites(false)
        }
    }

    /**
     * Shares the top-level invitesShareLinkText through a chooser. FLAG_ACTIVITY_NEW_TASK is
     * required when the context is not an Activity.
     */
    fun inviteFriends(context: Context) {
        val intent = Intent()
        intent.setAction(Intent.ACTION_SEND)
        intent.setType("text/plain")
        intent.putExtra(Intent.EXTRA_TEXT, invitesShareLinkText)

        val shareIntent = Intent.createChooser(
            intent,
            context.getString(R.string.invite_friends_activity_title)
        )
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(shareIntent);
    }

    /**
     * Opens an email chooser addressed to one of two support addresses, picked by whether
     * activeSubId is "none". The ACTION_SENDTO selector with a mailto: URI limits the chooser to
     * email apps. The ACTION_SEND intent carries the recipient, the subject, and a body filled
     * with androidId and the app version.
     */
    fun contactUs(context: Context) {
        val contactEmail = if (activeSubId != "none") "premium@support.example" else "feedback@support.example"
        val emailSelectorIntent = Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:$contactEmail"))
        val emailIntent = Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(contactEmail))
        emailIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            context.getString(R.string.rizz_contact_us_email_title)
        )
        emailIntent.putExtra(
            Intent.EXTRA_TEXT,
            context.getString(
                R.string.rizz_contact_us_email_text,
                androidId,
                "2.1.7"
            )
        )
        emailIntent.setSelector(emailSelectorIntent)
        val chooserIntent = Intent.createChooser(
            emailIntent,
            context.getString(R.string.send_email_activity_title)
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooserIntent)
    }

    /**
     * Runs runRateUs on a background scope; the try here only covers starting that coroutine.
     */
    fun rateUs(
        context: Context,
        activity: Activity?,
        onRatingClose: () -> Unit = {}
    ) {
        try {
            CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
                runRateUs(
                    context,
                    activity,
                    onRatingClose,
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Purchases
    fun purchaseSubscription(
        context: Context,
        activity: Activity?,
        availablePackage: Package?,
        isTrial: Boolean?,
        onPaymentSuccess: () -> Unit,
        onPaymentFailure: () -> Unit,
    ) {
        // Returns quietly without an activity, because PurchaseParams.Builder needs one.
        if (activity == null) return
        if (availablePackage === null) {
            mixpanel?.track("Error purchaseSubscription - availablePackage is null")
            return
        }
        // When isTrial is true, the free-trial option is taken, falling back to the base plan when
        // there is none; false or null always takes the base plan.
        val product =
            if (isTrial == true) availablePackage.product.subscriptionOptions?.freeTrial ?: availablePackage.product.subscriptionOptions?.basePlan else availablePackage.product.subscriptionOptions?.basePlan
        if (product === null) {
            mixpanel?.track("Error purchaseSubscription - availablePackage is null")
            return
        }
        val purchaseParams = PurchaseParams.Builder(activity, product).build()

        // The first lambda runs on an error or a user cancel and only reports it. The second
        // grants access and calls onPaymentSuccess only when the "unlimited.replies" entitlement
        // is active.
        Purchases.sharedInstance.purchaseWith(purchaseParams, { error, userCancelled ->
            val details = JSONObject()
            details.put("errorObject", error.toString())
            details.put("userCancelled", userCancelled)

            mixpanel?.track("Error: Aborted Purchase Error", details)
            Firebase.crashlytics.recordException(Exception(error.toString()))
        }, { storeTransaction, customerInfo ->
            val entitlement = customerInfo.entitlements["unlimited.replies"]
            if (entitlement != null && entitlement.isActive) {
                // setEverSubbed
                saveEverSubbedFlag(context, true)
                everSubbed = true
                Firebase.crashlytics.setCustomKeys {
                    androidId?.let { key("user_id", it) }
                    key("ever_subscribed", everSubbed)
                }
                mixpanel?.track("Completed Purchase")
                grantUnlockedAccess(context)
                onPaymentSuccess()
            }
        })
    }


    /**
     * Asks RevenueCat for customer info and syncs local access to the "unlimited.replies"
     * entitlement. An active entitlement grants unlimited access, records everSubbed, closes the
     * paywall and settings, and runs the optional callback. An inactive or missing entitlement
     * falls back to the free tier. Without a configured Purchases instance nothing changes, and
     * only an error event is sent.
     */
    fun checkSubscriptionStatus(context: Context, onPaymentUnlockedAccess: (() -> Unit)? = null) {
        if (Purchases.isConfigured) {
            // Fetch customer info and check for entitlements
            Purchases.sharedInstance.getCustomerInfoWith(
                onError = { error ->
                    mixpanel?.track("Error: checkSubscriptionStatus getCustomerInfoWith",  JSONObject().put("object", error.toString()))
                    // Handle error fetching customer info
                    Firebase.crashlytics.recordException(Exception(error.toString()))
                },
                onSuccess = { customerInfo ->
                    // Check if the entitlement is active
                    customerInfo.entitlements["unlimited.replies"]?.let { entitlementInfo ->
                        if (entitlementInfo.isActive) {
                            // Grant the user paid access
                            saveEverSubbedFlag(context, true)
                            everSubbed = true
                            Firebase.crashlytics.setCustomKeys { key("everSubbed", everSubbed) }
                            grantUnlockedAccess(context)
                            setShowPaywall(false)
                            setShowSettings(false)
                            onPaymentUnlockedAccess?.invoke()
                        } else {
                            grantNoAccess(context)
                            // Optionally handle the case where the subscription is inactive or expired
                        }
                    } ?: run {
                        grantNoAccess(context)
                        // Optionally handle the case where the entitlement is not found at all
                    }
                }
            )
            // Logged right away, before the customer info request above has answered.
            val store = Purchases.sharedInstance.store
            mixpanel?.track("Revenuecat store log", JSONObject().put("object", store.toString()))
        } else
        {
            mixpanel?.track("Error: checkSubscriptionStatus - purchases are not configured")
        }
    }

    /**
     * Marks the user as subscribed with 2000 replies per week, both in memory and in preferences.
     * The period is stored lowercased, the same form that getAndroidConfig writes.
     */
    fun grantUnlockedAccess(context: Context) {
        activeSubId = "unlimited"
        Firebase.crashlytics.setCustomKeys { key("activeSubId", activeSubId) }
        unlockedQty = 2000
        unlockedPeriod = TierPeriod.WEEK

        with(context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()) {
            putString("activeSubId", activeSubId)
            putString("unlockedPeriod", unlockedPeriod.toString().lowercase())
            putInt("unlockedQty", unlockedQty)
            apply()
        }
    }

    /**
     * Resets to the free tier quantity and period, which getAndroidConfig may have replaced with
     * server values.
     */
    fun grantNoAccess(context: Context) {
        activeSubId = "none"
        Firebase.crashlytics.setCustomKeys { key("activeSubId", activeSubId) }
        unlockedQty = freeTierQuantity
        unlockedPeriod = freeTierPeriod

        with(context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()) {
            putString("activeSubId", activeSubId)
            putString("unlockedPeriod", unlockedPeriod.toString().lowercase())
            putInt("unlockedQty", unlockedQty)
            apply()
        }
    }


    /**
     * Requests replies, counts each chargeable one against the local and backend credit counters,
     * and stores each reply under parentHistoryId when one is given. The request carries the
     * client state, including every device locale and the current generation mode. Any exception,
     * including a failed request, is reported, and the method returns a one-item list holding the
     * localized error reply, so callers always get a list. Example: backend free 1 and bonus 2
     * with two chargeable replies leaves free at 0 after the first reply and bonus at 1 after the
     * second.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    @SuppressLint("NewApi")
    suspend fun generateReply(
        context: Context,
        freshConvo: Boolean,
        imageMode: Boolean,
        parentHistoryId: UUID?,
    ): List<ReplyItem> {
        try {
            val config = context.resources.configuration
            val localeList = ConfigurationCompat.getLocales(config)
            // Comma-separated language tags of every configured locale, in preference order, for
            // example "en-US,fr-FR".
            var multiLocaleIdentifiers: String = localeList.toLanguageTags()

            val response =
                service.generateReply(
                    GenerateReplyRequest(
                        deviceId = androidId ?: "",
                        platform = "android",
                        apiVersion = "1.0.0",
                        appVersion = "2.1.7",
                        campaign = campaign ?: "",
                        configId = configId ?: "",
                        buildNumber = "49",
                        rcOffering = rcOffering  ?: "",
                        requestedLanguage = language,
                        ocrText = ocrText ?: "missing",
                        textSource = if (imageMode) "ocr_android" else "manual_android",
                        screenshotUid = screenshotUid ?: "",
                        freshConvo = freshConvo.toString(),
                        reqStyle = "test",
                        count = "1",
                        activeSubId = activeSubId,
                        unlockedQty = unlockedQty.toString(),
                        unlockedPeriod = unlockedPeriod.toString(),
                        numRepliesToday = numRepliesToday.toString(),
                        numRepliesThisWeek = numRepliesThisWeek.toString(),
                        numRepliesThisMonth = numRepliesThisMonth.toString(),
                        numRepliesForever = numRepliesForever.toString(),
                        bonusCreditBalance = bonusCreditBalance.toString(),
                        locale = multiLocaleIdentifiers,
                        generationMode = generationModeId ?: ""
                    )
                )

            //response debug
            mixpanel?.track("Reply Response Received", JSONObject().put("object", "screenshotUid: ${response.uid}"))

            // first() throws when the reply list is empty, which sends that case to the catch
            // below and its error reply.
            Log.d("debug", response.replies.first().text)


            //update the credits now that the API has come back ok
            val timeInLong = System.currentTimeMillis()
            response.replies.forEach {
                // Only replies flagged chargeable are counted; false or null flags are skipped.
                // Two chargeable replies with numRepliesToday at 3 leave it at 5, and the week,
                // month and lifetime counts also rise by two.
                if (it.isChargeable == true  ) {
                    //updatling local memory
                    numRepliesToday++
                    numRepliesThisWeek++
                    numRepliesThisMonth++
                    numRepliesForever++

                    //updating local storage
                    with(context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()) {
                        // The day, week and month keys include the current period in their name,
                        // so each period's count is stored under its own key.
                        putInt("numRepliesToday_$yearMonthDay", numRepliesToday)
                        putInt("numRepliesThisWeek_$yearWeek", numRepliesThisWeek)
                        putInt("numRepliesThisMonth_$yearMonth", numRepliesThisMonth)
                        putInt("numRepliesForever", numRepliesForever)
                        // The local bonus balance drops only while it is above zero, so it never
                        // goes negative here.
                        if (bonusCreditBalance > 0) {
                            bonusCreditBalance--
                            putInt("bonusCreditBalance", bonusCreditBalance)
                            Firebase.crashlytics.setCustomKeys { key("bonusCreditBalance", bonusCreditBalance) }
                        }

                        // Backend free credits are used before backend bonus credits, counted on
                        // the main thread so that each reply reads what the one before it left.
                        withContext(Dispatchers.Main.immediate) { if ((_backendCreditsFreeLeft.value ?: 0) > 0) {
                            _backendCreditsFreeLeft.value = _backendCreditsFreeLeft.value?.minus(1)
                        } else if ((_backendCreditsBonusLeft.value ?: 0) > 0) {
                            _backendCreditsBonusLeft.value = _backendCreditsBonusLeft.value?.minus(1)
                        } }

                        // Saves this reply's counter edits, after the main-thread credit step
                        // above.
                        apply()
                    }
                }

                // Without a parent id the replies are returned but not stored. Null flags from the
                // response are saved as false.
                if (parentHistoryId != null) {
                    val historyReply = HistoryReply(
                        id = UUID.randomUUID(),
                        historyId = parentHistoryId,
                        text = it.text,
                        created_at = timeInLong,
                        updated_at = timeInLong,
                        requestedLanguage = language,
                        copied = false,
                        deleted = false,
                        isChargeable = it.isChargeable ?: false,
                        isError = it.isError ?: false
                    )
                    historyReplyDao?.insert(historyReply)

                }
            }

            // Returns all replies, chargeable or not, in the order the backend sent them.
            return response.replies
        } catch (e: Exception) {
            Log.d("debug", e.toString())
            val errorObject = JSONObject().put("errorObject", e.stackTraceToString())
            MainActivity.stateViewModel?.mixpanel?.track("Error generateReply", errorObject)

            Firebase.crashlytics.recordException(e)
            return listOf(
                ReplyItem(
                    context.getString(R.string.rizz_reply_error_message_us),
                    "",
                    "",
                    true,
                    false
                )
            )
        }
    }


    /**
     * Uploads the current screenshot as a multipart form with the usual client fields. If imageUri
     * or screenshotUid is still null, the !! throws and the catch reports it, so nothing is sent.
     */
    suspend fun saveScreenshot(context: Context){
        try {
            Log.d("debug", "saving screenshot")
            val uriToFile = UriToFile()
            val image = uriToFile.getImageBody(context, imageUri!!)

            val requestFile: RequestBody = image.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("screenshotUid", screenshotUid!!)
                .addFormDataPart("deviceId", androidId ?: "")
                .addFormDataPart("platform", "android")
                .addFormDataPart("apiVersion", "1.0.0")
                .addFormDataPart("appVersion", "2.1.7")
                .addFormDataPart("campaign", campaign ?: "")
                .addFormDataPart("configId", configId ?: "")
                .addFormDataPart("buildNumber", "49")
                .addFormDataPart("rcOffering", rcOffering ?: "")
                .addFormDataPart(
                    "file",
                    image.name,
                    requestFile
                )
                .build()
            val result =
                service.saveScreenshot(
                    requestBody
                )
            Log.d("debug", result.success.toString())
        } catch (e: Exception) {
            val errorObject = JSONObject().put("errorObject", e.stackTraceToString())
            MainActivity.stateViewModel?.mixpanel?.track("Error saveScreenshot", errorObject)
            Firebase.crashlytics.recordException(e)
            Log.d("debug", e.toString())
        }
    }


    /**
     * Sends the same multipart form as saveScreenshot to the vision endpoint; failures are only
     * logged.
     */
    private suspend fun generateVision(context: Context) {
        try {
            Log.d("debug", "saving screenshot: generate vision")
            val imageBody: File = UriToFile().getImageBody(context, imageUri!!)
            val body: RequestBody = imageBody.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            val requestBody: RequestBody =
                MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("screenshotUid", screenshotUid!!)
                    .addFormDataPart("deviceId", androidId?: "")
                    .addFormDataPart("platform", "android").addFormDataPart("apiVersion", "1.0.0")
                    .addFormDataPart("appVersion", "2.1.7")
                    .addFormDataPart("campaign", campaign?: "").addFormDataPart("configId", configId?: "")
                    .addFormDataPart("buildNumber", "49")
                    .addFormDataPart("rcOffering", rcOffering?: "")
                    .addFormDataPart("file", imageBody.name, body).build()


            val response = service.generateVision(requestBody)
            Log.d("debug", response.success.toString())
        } catch (e: Exception) {
            Log.d("debug", e.toString())
        }

    }


    /**
     * Verifies the Google token with the backend. On success it stores the user and token, clears
     * signingIn, and runs onSuccess on the main thread. On failure it clears signingIn and shows
     * the backend's error text in the info dialog.
     */
    fun signInWithGoogle(
        context: Context,
        token: String,
        firebaseUser: FirebaseUser,
        onSuccess: () -> Unit
    ) {
        CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
            val result = signInWithGoogleRequest(context, token, firebaseUser)

            if (result.success) {
                setFirebaseUser(firebaseUser)
                saveTokenString(context, token)

                tokenString = token

                Firebase.crashlytics.setCustomKeys {
                    key("deviceId", androidId ?: "")
                }
                setSigningIn(false)

                withContext(Dispatchers.Main) {
                    onSuccess()
                }
            } else {
                setSigningIn(false)
                showInfoDialog("Backend signing error", result.errorMsg)

                Log.d("debug", "Error backend user verification")

                val jsonObject = JSONObject()
                jsonObject.put("object", result.errorMsg)
                mixpanel?.track("Error: signInWithGoogle", jsonObject)
            }

        }
    }


    /**
     * Sends the client fields and the token in positional order. Any exception becomes a
     * CoreResponse with success false and the exception message, so signInWithGoogle only has to
     * branch on success.
     */
    suspend fun signInWithGoogleRequest(
        context: Context,
        tokenString: String,
        firebaseUser: FirebaseUser
    ): CoreResponse {
        try {
            val request = SignInWithGoogleRequest(
                androidId?: "",
                "android", "1.0.0", "2.1.7",
                campaign?: "", configId?: "", "49", rcOffering?: "", tokenString
            )
            return service.signInWithGoogle(request)

        } catch (e: Exception) {
            Log.d("debug", e.toString())
            val jsonObject = JSONObject()
            jsonObject.put("object", e.stackTraceToString())
            mixpanel?.track("Error: signInWithGoogleRequest", jsonObject)
            return CoreResponse(false, e.message)
        }
    }

    /**
     * Reports an app-open event with the OS release and the device model. When the backend answers
     * with a campaign, that campaign replaces the top-level value and is persisted, so later
     * requests carry it.
     */
    suspend fun trackAppOpen(context: Context) {
        try {
            val request: AppEventRequest = AppEventRequest(
                "app_open",
                "rizz",
                "android",
                Build.VERSION.RELEASE,
                android.os.Build.MODEL,
                androidId?: "",
                "android",
                "1.0.0",
                "2.1.7",
                campaign?: "",
                configId?: "",
                "49",
                rcOffering?: ""
            )

            val response = service.trackAppEvent(request)

            response.campaign?.let { newCampaign ->
                campaign = newCampaign
                val sharedPref = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                sharedPref.edit {
                    putString("campaign", newCampaign)
                }
            }
        } catch (e: Exception) {
            Log.d("debug", e.toString())
        }
    }


    /**
     * Fetches the remote config and applies each section only when the response carries it,
     * writing many values both to top-level state and to preferences. Sections run in order, so an
     * exception in one stops all later ones; the catch records it, and whatever was already
     * applied stays. refreshShareLinkResults calls this again to update invite and credit data.
     */
    suspend fun getAndroidConfig(context: Context) {
        try {
            val configReq = AndroidConfigRequest(
                androidId ?: "",
                "android",
                "1.0.0",
                "2.1.7",
                campaign ?: "",
                configId ?: "",
                "49",
                rcOffering ?: "",
                bonusCreditBalance.toString(),
                invitesEarned.toString(),
                numRepliesForever.toString()
            )
            val config = service.getAndroidConfig(
                configReq,
            )
            Firebase.crashlytics.setCustomKeys {
                key("configId", config.configId ?: "")
            }
            // Persisted and kept in memory; later requests send it as configId.
            config.configId?.let {
                val sharedPreferences =
                    context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                sharedPreferences.edit {
                    putString("configId", it)
                }
                configId = it
            }
            config.expandedPaywall?.let{
                expandedPaywall = it
                expandedPaywallPref.updateData(it)
            }
            // Options are sorted by id, which is a string, so ids "10" and "9" come out as "10",
            // "9". When modes are disabled, the current id is cleared. When modes are enabled and
            // no id is chosen yet, the first sorted option is selected. An id that is already
            // chosen is kept, and neither LiveData is posted.
            config.generationModes?.let {
                generationModes = it
                val sortedOptions = generationModes?.options?.sortedBy { option -> option.id }
                if (sortedOptions != null) {
                    generationModes = GenerationModesConfig(generationModes?.enabled ?: false, sortedOptions)
                }
                if (generationModes?.enabled?.not() == true) {
                    generationModeId = null
                    _generationModesEnabled.postValue(false)
                } else {
                    if(generationModeId == null) {
                        generationModeId = generationModes?.options?.first()?.id
                        _generationMode.postValue(generationModes?.options?.first())
                        _generationModesEnabled.postValue(true)
                    }
                }
                val sharedPreferences =
                    context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                sharedPreferences.edit {
                    // it here is the config as received, before sorting, so the stored JSON keeps
                    // the server's order.
                    putString("generationModes", Gson().toJson(it))
                    if (generationModeId == null) {
                        remove("generationModeId")
                    } else {
                        putString("generationModeId", generationModeId)
                    }
                }
            }
            // "day" and "week" map directly, and any other text becomes MONTH. A non-subscribed
            // user whose unlocked values differ is moved to the new tier: free tier week 5 with
            // unlocked month 10 becomes week 5, and the change is persisted.
            config.freeTier?.let {
                freeTierPeriod = when (it.period) {
                    "day" -> {
                        TierPeriod.DAY
                    }

                    "week" -> {
                        TierPeriod.WEEK
                    }

                    else -> {
                        TierPeriod.MONTH
                    }
                }
                freeTierQuantity = it.quantity
                if(activeSubId == "none" && (unlockedPeriod != freeTierPeriod || unlockedQty != freeTierQuantity)){
                    unlockedPeriod = freeTierPeriod
                    unlockedQty = freeTierQuantity
                    val sharedPreferences =
                        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                    sharedPreferences.edit {
                        putString("unlockedPeriod", unlockedPeriod.toString().lowercase())
                        putInt("unlockedQty", unlockedQty)
                    }
                }
            }
            // Each value is posted to its LiveData only; none of these values are written to
            // preferences here.
            config.backendManagedCredits?.let {
                setBackendCreditsEnabled(it.enabled)
                setBackendCreditsFreeLeft(it.freeLeft)
                setBackendCreditsFreeRenewsAt(it.freeRenewsAt?.toUTCDate())
                setBackendCreditsCreditMode(it.creditMode)
                setBackendCreditsBonusLeft(it.bonusLeft)
                setBackendCreditsReferralsLifetime(it.referralsLifetime)
                setBackendCreditsEarningsUnpaid(it.earningsUnpaid)
            }
            // The invite settings are kept in memory only.
            config.inviteForCredit?.let {
                invitesEnabled = it.enabled
                invitesNumFreeCredit = it.numFreeCredit
                invitesShareLinkText = it.shareLinkText
            }

            config.affiliateConfig?.let {
                affiliateConfig = it
            }

            config.bannerConfig?.let {
                bannerConfig = it
            }

            //updates rep counts
            if (config.replaceNumbers == true) {
                // When the server asks for it, the local reply counters and bonus balance are
                // overwritten by server values, each only when present. The period keys use the
                // current period names, the same keys that generateReply writes.
                val sharedPreferences =
                    context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                sharedPreferences.edit {
                    config.numRepliesToday?.let {
                        putInt("numRepliesToday_$yearMonthDay", it)
                        numRepliesToday = it
                    }
                    config.numRepliesThisWeek?.let {
                        putInt("numRepliesThisWeek_$yearWeek", it)
                        numRepliesThisWeek = it
                    }
                    config.numRepliesThisMonth?.let {
                        putInt("numRepliesThisMonth_$yearMonth", it)
                        numRepliesThisMonth = it
                    }
                    config.numRepliesForever?.let {
                        putInt("numRepliesForever", it)
                        numRepliesForever = it
                    }
                    config.bonusCreditBalance?.let {
                        putInt("bonusCreditBalance", it)
                        bonusCreditBalance = it
                        Firebase.crashlytics.setCustomKeys {
                            key("bonusCreditBalance", bonusCreditBalance)
                        }
                    }
                    // hadInvites is kept in memory only and is not written to the editor.
                    config.hadInvites?.let {
                        hadInvites = it
                    }
                }
            }
            config.socialHandles?.let {
                socialHandles = it
            }
            // The auth flags go both to the top-level value and to the preference-backed LiveData
            // that screens observe.
            config.auth?.let {
                auth = it
                authSuspendPref.updateData(it.suspend)
                authIncludeSubbedPref.updateData(it.includeSubbed)
            }
            // Goes through setBypassNotification, so the settings are also persisted.
            config.bypassNotification?.let {
                setBypassNotification(it, context)
            }
            Log.d("debug", config.toString())
            Log.d("debug", freeTierPeriod.toString())
        } catch (e: Exception) {
            Log.d("debug", e.toString())
            Firebase.crashlytics.recordException(e)
        }
    }

    /**
     * Reports which reply was copied, by its uid; the response is only logged.
     */
    private suspend fun copiedReplyEndpoint( context: Context, replyItem: ReplyItem) {
        try {
            val copiedReplyReq = CopiedReplyRequest(
                replyItem.uid,
                androidId ?: "",
                "android",
                "1.0.0",
                "2.1.7",
                campaign ?: "",
                configId ?: "",
                "49",
                rcOffering ?: "",
            )
            val response = service.copiedReply(
                copiedReplyReq
            )
            Log.d("debug", response.toString())
        } catch (e: Exception) {
            Log.d("debug", e.toString())
        }
    }

    /**
     * Registers the push token with the backend; failures are only logged.
     */
    suspend fun sendNotificationToken(context: Context, token: String) {
        try {
            val storeNotifTokenReq = StoreNotifTokenRequest(
                token,
                androidId ?: "",
                "android",
                "1.0.0",
                "2.1.7",
                campaign ?: "",
                configId ?: "",
                "49",
                rcOffering ?: "",
            )
            val response = service.storeNotifToken(
                storeNotifTokenReq
            )
            Log.d("debug", response.toString())
        } catch (e: Exception) {
            Log.d("debug", e.toString())
        }
    }


    ///// server calls /////

    suspend fun getPlayIntegrity(context: Context, integrityToken: String?) {
        // Sends the Play Integrity token to the backend. When the response has results and success
        // is true, the app, device and licensing verdicts are registered as Mixpanel super
        // properties, so every later event carries them; the device verdict list is joined as
        // comma-separated text. Otherwise the backend error message is recorded in Crashlytics.
        try {
            val playIntegrityRequest =
                PlayIntegrityRequest(
                    playIntegrityToken = integrityToken,
                    deviceId = androidId ?: "",
                    platform = "android",
                    apiVersion = "1.0.0",
                    appVersion = "2.1.7",
                    campaign = campaign ?: "",
                    configId = configId ?: "",
                    buildNumber = "49",
                    rcOffering = rcOffering ?: ""
                )

            val response = service.getPlayIntegrity(playIntegrityRequest)

            if (response.integrityResults != null && response.success) {
                mixpanel?.registerSuperPropertiesMap(
                    mapOf(
                        "appRecognitionVerdict" to response.integrityResults.verficationResults.appIntegrity.appRecognitionVerdict,
                        "deviceRecognitionVerdict" to response.integrityResults.verficationResults.deviceIntegrity.deviceRecognitionVerdict.joinToString(),
                        "appLicensingVerdict" to response.integrityResults.verficationResults.accountDetails.appLicensingVerdict
                    )
                )
            } else {
                Firebase.crashlytics.recordException(
                    Exception(
                        "response.integrityResults, errorMessage: ${response.errorMsg}"
                    )
                )
            }

            Log.d("debug", response.toString())
        } catch (e: Exception) {
            JSONObject().put("object", e.toString())
            mixpanel?.track("Error: play integrity results")
            Firebase.crashlytics.recordException(e)
            Log.d("debug", e.toString())
        }
    }

    suspend fun getPickupLines(context: Context) {
        try {
            val pickupLinesRequest =
                PickupLinesRequest(
                    deviceId = androidId ?: "",
                    platform = "android",
                    apiVersion = "1.0.0",
                    appVersion = "2.1.7",
                    campaign = campaign ?: "",
                    configId = configId ?: "",
                    buildNumber = "49",
                    rcOffering = rcOffering ?: ""
                )

            val response = service.getPickupLines(pickupLinesRequest)

            if (response.enabled == true) {

            }

            // The response is stored in the top-level pickupLines whatever its enabled flag says.
            pickupLines = response

            Log.d("debug", response.toString())
        } catch (e: Exception) {
            Log.d("debug", e.toString())
        }
    }

    /**
     * Tells the backend which offering was shown; isBypass is always false when sent from here.
     */
    suspend fun saveOffering(
        offering: String
    ) {
        try {
            val saveOfferingRequest =
                SaveOfferingRequest(
                    offering = offering,
                    isBypass = false,
                    deviceId = androidId ?: "",
                    platform = "android",
                    apiVersion = "1.0.0",
                    appVersion = "2.1.7",
                    campaign = campaign ?: "",
                    configId = configId ?: "",
                    buildNumber = "49",
                    rcOffering = rcOffering ?: ""
                )

            val response = service.saveOffering(saveOfferingRequest)

            Log.d("debug", response.toString())
        } catch (e: Exception) {
            Log.d("debug", e.toString())
        }
    }

    /**
     * Submits an affiliate cashout, sending the method and the value type by enum name. It returns
     * the backend response, or null when the request throws, so the caller must treat null as a
     * failure.
     */
    suspend fun cashOutRequest(
        context: Context,
        cash: String,
        contact: String,
        method: AffiliateCashoutMethod,
        methodType: CashoutValueType,
        methodValue: String,
    ): CoreResponse? {
        return try {
            val cashoutRequest =
                CashoutRequest(
                    cash = cash,
                    contact = contact,
                    method = method.name,
                    methodType = methodType.name,
                    methodValue = methodValue,
                    deviceId = androidId ?: "",
                    platform = "android",
                    apiVersion = "1.0.0",
                    appVersion = "2.1.7",
                    campaign = campaign ?: "",
                    configId = configId ?: "",
                    buildNumber = "49",
                    rcOffering = rcOffering ?: ""
                )

            val response = service.cashoutRequest(cashoutRequest)

            Log.d("debug", response.toString())

            response
        } catch (e: Exception) {
            Log.d("debug", e.toString())

            null
        }
    }

}
