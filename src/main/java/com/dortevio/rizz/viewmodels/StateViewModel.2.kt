package com.dortevio.rizz.viewmodels

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseUser
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.revenuecat.purchases.models.StoreProduct
import com.dortevio.rizz.compose.UiEvent
import com.dortevio.rizz.compose.navigation.Destinations
import com.dortevio.rizz.compose.settings.AffiliateProgramStep
import com.dortevio.rizz.data.model.ReplyItem
import com.dortevio.rizz.data.response.BypassNotification
import com.dortevio.rizz.data.response.CreditModeEnum
import com.dortevio.rizz.data.response.GenerationModeOption
import com.dortevio.rizz.database.dao.HistoryReplyDao
import com.dortevio.rizz.database.entity.HistoryConvo
import com.dortevio.rizz.database.entity.HistoryReply
import com.dortevio.rizz.extensions.getDouble
import com.dortevio.rizz.extensions.putDouble
import com.dortevio.rizz.utilities.NetworkStatus
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Setters that call postValue may run on any thread, and several posts to one field before the
 * main thread runs deliver only the last. Setters that assign value directly must run on the main
 * thread.
 */
class StateViewModel(application: Application) : AndroidViewModel(application) {
    private var historyReplyDao: HistoryReplyDao? = null

    private var mixpanel: MixpanelAPI? = null

    // UI events
    private val _event = MutableSharedFlow<UiEvent>()
    /**
     * The flow is created with no replay and no buffer. An event emitted while nothing collects it
     * is dropped, so the screen has to be collecting before it asks to navigate. Each emit runs in
     * viewModelScope, so it is cancelled once the ViewModel is cleared.
     */
    fun emitNextScreenNavigationEvent(from: Destinations) {
        viewModelScope.launch {
            _event.emit(UiEvent.NavigateToNextScreen(from))
        }
    }
    fun emitPreviousScreenNavigationEvent(from: Destinations) {
        viewModelScope.launch {
            _event.emit(UiEvent.NavigateToPreviousScreen(from))
        }
    }

    //#region LiveData

    // Show Paywall
    private val _showPaywall = MutableLiveData<Boolean>()
    val showPaywall: LiveData<Boolean> get() = _showPaywall

    // Settings View
    private val _showSettings = MutableLiveData<Boolean>()
    val showSettings: LiveData<Boolean> get() = _showSettings

    private val _settingsViewHeight = MutableLiveData<Int>()
    val settingsViewHeight: LiveData<Int> get() = _settingsViewHeight

    // Settings View
    private val _showLanguageSettings = MutableLiveData<Boolean>()
    val showLanguageSettings: LiveData<Boolean> get() = _showLanguageSettings

    // Affiliate View
    private val _showAffiliateView = MutableLiveData<Boolean>()
    val showAffiliateView: LiveData<Boolean> get() = _showAffiliateView

    // Affiliate View
    private val _affiliateViewStep = MutableLiveData<AffiliateProgramStep>()
    val affiliateViewStep: LiveData<AffiliateProgramStep> get() = _affiliateViewStep

    // Snackbar
    private val _snackbarText = MutableLiveData<String>()
    val snackbarText: LiveData<String> get() = _snackbarText

    // Generation mode
    private val _generationMode = MutableLiveData<GenerationModeOption>()
    val generationMode: LiveData<GenerationModeOption> get() = _generationMode

    // Generation mode
    private val _generationModesEnabled = MutableLiveData<Boolean>()
    val generationModesEnabled: LiveData<Boolean> get() = _generationModesEnabled

    // OCR Ing
    private val _ocring = MutableLiveData<Boolean>()
    val ocring: LiveData<Boolean> get() = _ocring

    // Text Ing
    private val _generating = MutableLiveData<Boolean>()
    val generating: LiveData<Boolean> get() = _generating

    // Paywall data
    private val _paymentLoading = MutableLiveData<Boolean>()
    val paymentLoading: LiveData<Boolean> get() = _paymentLoading

    private val _paymentLoadingError = MutableLiveData<Boolean>()
    val paymentLoadingError: LiveData<Boolean> get() = _paymentLoadingError
    fun setPaymentLoadingError(value: Boolean) { _paymentLoadingError.postValue(value) }

    private val _paymentProduct = MutableLiveData<StoreProduct>()
    val paymentProduct: LiveData<StoreProduct> get() = _paymentProduct

    private val _paymentSelectedPackageId = MutableLiveData<String>()
    val paymentSelectedPackageId: LiveData<String> get() = _paymentSelectedPackageId

    /// Backend credits data
    private val _backendCreditsEnabled = MutableLiveData<Boolean>()
    val backendCreditsEnabled: LiveData<Boolean> get() = _backendCreditsEnabled
    fun setBackendCreditsEnabled(value: Boolean) { _backendCreditsEnabled.postValue(value) }

    private val _backendCreditsFreeLeft = MutableLiveData<Int>()
    val backendCreditsFreeLeft: LiveData<Int> get() = _backendCreditsFreeLeft
    fun setBackendCreditsFreeLeft(value: Int) { _backendCreditsFreeLeft.postValue(value) }

    private val _backendCreditsFreeRenewsAt = MutableLiveData<Date>()
    val backendCreditsFreeRenewsAt: LiveData<Date> get() = _backendCreditsFreeRenewsAt
    fun setBackendCreditsFreeRenewsAt(value: Date?) { _backendCreditsFreeRenewsAt.postValue(value) }

    private val _backendCreditsCreditMode = MutableLiveData<CreditModeEnum>()
    val backendCreditsCreditMode: LiveData<CreditModeEnum> get() = _backendCreditsCreditMode
    fun setBackendCreditsCreditMode(value: CreditModeEnum) { _backendCreditsCreditMode.postValue(value) }

    private val _backendCreditsBonusLeft = MutableLiveData<Int>()
    val backendCreditsBonusLeft: LiveData<Int> get() = _backendCreditsBonusLeft
    fun setBackendCreditsBonusLeft(value: Int) { _backendCreditsBonusLeft.postValue(value) }

    private val _backendCreditsReferralsLifetime = MutableLiveData<Int>()
    val backendCreditsReferralsLifetime: LiveData<Int> get() = _backendCreditsReferralsLifetime
    fun setBackendCreditsReferralsLifetime(value: Int) { _backendCreditsReferralsLifetime.postValue(value) }

    private val _backendCreditsEarningsUnpaid = MutableLiveData<Int>()
    val backendCreditsEarningsUnpaid: LiveData<Int> get() = _backendCreditsEarningsUnpaid
    fun setBackendCreditsEarningsUnpaid(value: Int) { _backendCreditsEarningsUnpaid.postValue(value) }

    /**
     * This reads the current value, not pending posts. For 25 it gives "$25". Before any value has
     * been delivered it gives "$null".
     */
    val backendCreditsEarningsUnpaidParsed: String get() = "$" + _backendCreditsEarningsUnpaid.value.toString()

    // Internal
    val addCloseToPaywallImmediate: LiveData<Boolean> get() = _addCloseToPaywallImmediate
    /**
     * The getter above refers to this field only when called, so declaring the field after it is
     * fine.
     */
    private val _addCloseToPaywallImmediate = MutableLiveData<Boolean>()

    // Image
    val imageBitmap: LiveData<Bitmap> get() = _imageBitmap
    private val _imageBitmap = MutableLiveData<Bitmap>()

    // Replies
    private val _replies = MutableLiveData<List<ReplyItem>>()
    val replies: LiveData<List<ReplyItem>> get() = _replies

    // The previous convos
    private val _convoItems = MutableLiveData<List<HistoryConvo>>()
    val convoItems: LiveData<List<HistoryConvo>> get() = _convoItems

    // Is the user about to rate us?
    private val _showPreRating = MutableLiveData<Boolean>()
    val showPreRating: LiveData<Boolean> get() = _showPreRating

    // OCR failed
    private val _imageProcessingError = MutableLiveData<Boolean>()
    val imageProcessingError: LiveData<Boolean> get() = _imageProcessingError
    fun setImageProcessingError(value: Boolean) { _imageProcessingError.postValue(value) }

    // Affiliate
    private val _refreshingInvites = MutableLiveData<Boolean>()
    val refreshingInvites: LiveData<Boolean> get() = _refreshingInvites
    fun setRefreshingInvites(value: Boolean) { _refreshingInvites.postValue(value) }

    // Rewards
    private val _signingIn = MutableLiveData<Boolean>()
    val signingIn: LiveData<Boolean> get() = _signingIn
    fun setSigningIn(value: Boolean) { _signingIn.postValue(value) }

    // Pickdates
    private val _pickupText = MutableLiveData<String>()
    val pickupText: LiveData<String> get() = _pickupText
    fun getRepliesFlow(historyId: UUID?): Flow<List<HistoryReply>>? {
        // Returns null instead of a flow when there is no id or no DAO, so callers must handle the
        // missing case.
        if (historyId == null || historyReplyDao == null) return null
        return historyReplyDao!!.observerByHistoryId(historyId)
    }

    // BYPASS
    private val _showNoInternetDialog = MutableLiveData<Boolean>()
    val showNoInternetDialog: LiveData<Boolean> get() = _showNoInternetDialog
    fun setShowNoInternetDialog(value: Boolean) { _showNoInternetDialog.postValue(value) }

    private val _currentNetworkStatus = MutableLiveData<NetworkStatus>()
    val currentNetworkStatus: LiveData<NetworkStatus> get() = _currentNetworkStatus
    fun setCurrentNetworkStatus(value: NetworkStatus) { _currentNetworkStatus.postValue(value) }

    //Info Dialog
    private val _showInfoDialog = MutableLiveData<Boolean>()
    val showInfoDialog: LiveData<Boolean> get() = _showInfoDialog

    private val _showDataDeletionDialog = MutableLiveData<Boolean>()
    val showDataDeletionDialog: LiveData<Boolean> get() = _showDataDeletionDialog

    private val _infoDialogTitle = MutableLiveData<String?>()
    val infoDialogTitle: LiveData<String?> get() = _infoDialogTitle
    private val _infoDialogBody = MutableLiveData<String?>()
    val infoDialogBody: LiveData<String?> get() = _infoDialogBody

    // Bypass notification
    private val _bypassNotification = MutableLiveData<BypassNotification>()
    val bypassNotification: LiveData<BypassNotification> get() = _bypassNotification
    /**
     * These key names must match those in readBypassNotification exactly, including the plural
     * "Notifications" in the seconds key. If only one side changes, the stored value falls back to
     * its default on the next read.
     */
    fun setBypassNotification(value: BypassNotification, context: Context) {
        _bypassNotification.postValue(value)

        // Also immediately save it
        val sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("bypassNotificationEnabledPref", value.enabled)
        editor.putString("bypassNotificationTitlePref", value.title)
        editor.putString("bypassNotificationSubtitlePref", value.subtitle)
        editor.putDouble("bypassNotificationsSecondsPref", value.seconds)
        editor.putBoolean("bypassNotificationPaywallXWhenDeniedNotifPref", value.paywallXWhenDeniedNotif)
        editor.putBoolean("bypassNotificationPaywallXWhenReturnPref", value.paywallXWhenReturn)
        editor.putBoolean("bypassNotificationPaywallXAlwaysOnPref", value.paywallXAlwaysOn)

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate read through the same file sees the new values.
        editor.apply()
    }
    fun readBypassNotification(context: Context) {
        val sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

        val enabledPref = sharedPreferences.getBoolean("bypassNotificationEnabledPref",false)
        // getString returns a nullable type, so the default is repeated to keep the title
        // non-null.
        val titlePref = sharedPreferences.getString("bypassNotificationTitlePref", "RIZZ UNLOCKED") ?: "RIZZ UNLOCKED"
        val subtitlePref = sharedPreferences.getString("bypassNotificationSubtitlePref", "We unlocked RIZZ for you!") ?: "We unlocked RIZZ for you!"
        // When nothing has been saved yet, this falls back to 120 seconds and to every flag off.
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
     * Title and body are posted before the flag, so observers get the text no later than the
     * request to show it.
     */
    fun showInfoDialog(title: String? = null, body: String? = null) {
        _infoDialogTitle.postValue(title)
        _infoDialogBody.postValue(body)
        _showInfoDialog.postValue(true)
    }
    /**
     * Hiding is posted first and the text is cleared afterwards, so the dialog is told to close
     * before its text is emptied.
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
     * The data deletion dialog shares the info dialog's title and body, so hiding it also clears
     * them.
     */
    fun hideDataDeletionDialog() {
        _showDataDeletionDialog.postValue(false)
        _infoDialogTitle.postValue(null)
        _infoDialogBody.postValue(null)
    }
    fun deleteUserData(context: Context) {
        // This uses its own scope, not viewModelScope, so the deletion keeps running after the
        // ViewModel is cleared. Because of the SupervisorJob, a failure in it cancels nothing else
        // started in that scope.
        CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
            deleteUserDataWork(context, this@StateViewModel)
        }
    }


    //#region Saved data

    // For SO APIs firebase user
    private val _firebaseUser = MutableLiveData<FirebaseUser>()
    val firebaseUser: LiveData<FirebaseUser> get() = _firebaseUser
    fun setFirebaseUser(user: FirebaseUser) {
        _firebaseUser.postValue(user)
    }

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
        editor.putBoolean("everSubbed", everSubbed)
        editor.apply()
    }

    /**
     * This assigns value directly, unlike the neighbouring postValue setters, so it must be called
     * on the main thread.
     */
    fun setPickupText(pickupText: String) {
        _pickupText.value = pickupText
    }

    fun savePickupIndex(context: Context, index: Int) {
        // Get a SharedPreferences instance
        val sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

        // Use SharedPreferences.Editor to write data
        val editor = sharedPreferences.edit()
        editor.putInt("pickupIndex", index)
        editor.apply()  // Commit the changes to save the data
    }

    //#endregion Saved data

    // Internal
    fun setShowPaywall(showPaywall: Boolean) {
        // Tracking fires only when the view is shown, never on hide. When mixpanel is null,
        // nothing is tracked.
        _showPaywall.value = showPaywall
        if (showPaywall) mixpanel?.track("View: Paywall")
    }

    fun setShowSettings(showSettings: Boolean) {
        _showSettings.value = showSettings
        if (showSettings) mixpanel?.track("View: Settings")
    }

    /**
     * The language and affiliate views both write the one height field, so whichever is called
     * last sets it.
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

    fun setAffiliateViewStep(affiliateViewStep: AffiliateProgramStep) {
        _affiliateViewStep.value = affiliateViewStep
        // This tracks on every step change, not only on show. The event name takes the enum
        // constant name, so renaming a step changes the tracked name.
        mixpanel?.track("View: Affiliate Program - " +  affiliateViewStep.name)
    }
}
