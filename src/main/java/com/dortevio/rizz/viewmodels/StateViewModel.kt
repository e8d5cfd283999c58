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

class StateViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    service: ApiService,
    application: Application
): AndroidViewModel(application) {
    val service: ApiService

    private var mixpanel: MixpanelAPI? = null

    /**
     * Property initializers run top to bottom, so this must stay above the preference LiveData
     * fields that apply `!!` to it; placed below them, it would still be null there.
     */
    private var sharedpreferences: SharedPreferences? =
        getApplication<Application>().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)


    /**
     * With no replay or buffer, an event emitted while nothing is collecting is dropped, and emit
     * suspends until every active collector has taken it.
     */
    private val _event = MutableSharedFlow<UiEvent>()
    private val event = _event.asSharedFlow() // This is the read-only version of the SharedFlow

    /**
     * Launched in viewModelScope so callers need not suspend while emit waits for collectors;
     * pending emits are cancelled when the view model is cleared.
     */
    fun emitNavigationEvent(from: Destinations, to: Destinations) {
        viewModelScope.launch {
            _event.emit(UiEvent.Navigate(from, to))
        }
    }


    var db: AppDatabase? = null

    private var historyDao: HistoryDao? = null
    private var historyImageDao: HistoryImageDao? = null
    private var historyConvoDao: HistoryConvoDao? = null
    private var historyReplyDao: HistoryReplyDao? = null
    private var historyWithImagesDao: HistoryWithImagesDao? = null
    private var historyWithConvosDao: HistoryWithConvosDao? = null
    private var combinedHistoryDao: CombinedHistoryDao? = null

    private var networkMonitor: NetworkMonitor? = null

    private var combinedHistoryDataFlow: Flow<List<CombinedHistory>>? = null
    private var combinedHistoryLiveData: LiveData<List<CombinedHistory>>? = null

    // Declare a variable to hold the currently open History
    private var currentHistoryEntry: History? = null
    private var currentHistoryWithImagesEntry: HistoryWithImages? = null
    private var currentHistoryWithConvosEntry: HistoryWithConvos? = null


    /**
     * Each value is read from savedStateHandle once, when the view model is built; a missing key
     * falls back to the value after ?:.
     */
    private val _showPaywall = MutableLiveData(savedStateHandle.get<Boolean>("showPaywall") ?: false)

    private val _showSettings = MutableLiveData(savedStateHandle.get<Boolean>("showSettings") ?: false)

    private val _showLanguageSettings = MutableLiveData(savedStateHandle.get<Boolean>("showLanguageSettings") ?: false)

    private val _settingsViewHeight = MutableLiveData(savedStateHandle.get<Int>("settingsViewHeight") ?: 0)

    /**
     * The saved key is "showAffiliationView", which differs from the property name; anything
     * writing this entry must use the same key.
     */
    private val _showAffiliateView = MutableLiveData(savedStateHandle.get<Boolean>("showAffiliationView") ?: false)

    private val _affiliateViewStep = MutableLiveData(savedStateHandle.get<AffiliateProgramStep>("affiliateViewStep")
        ?: AffiliateProgramStep.Status)

    /**
     * No default is given, so this holds null until a value is set.
     */
    private val _snackbarText = MutableLiveData(savedStateHandle.get<String>("snackbarText"))

    private val _generationMode = MutableLiveData(savedStateHandle.get<GenerationModeOption>("generationMode"))

    private val _generationModesEnabled = MutableLiveData(savedStateHandle.get<Boolean>("generationModesEnabled") ?: false)



    /**
     * Internal rather than private, so other code in the module can set it directly.
     */
    internal val _ocring = MutableLiveData(savedStateHandle.get<Boolean>("ocring") ?: false)

    internal val _generating = MutableLiveData(savedStateHandle.get<Boolean>("generating") ?: false)
    /**
     * Defaults to true, so payment state starts as loading when nothing was saved.
     */
    private val _paymentLoading = MutableLiveData(savedStateHandle.get<Boolean>("paymentLoading") ?: true)
    private val _paymentLoadingError = MutableLiveData(savedStateHandle.get<Boolean>("paymentLoadingError") ?: false)
    private val _paymentProduct = MutableLiveData(savedStateHandle.get<StoreProduct>("paymentProduct"))
    private val _paymentSelectedPackageId = MutableLiveData(savedStateHandle.get<String>("paymentSelectedPackageId"))


    private val _backendCreditsEnabled = MutableLiveData(savedStateHandle.get<Boolean>("backendCreditsEnabled") ?: false)
    private val _backendCreditsFreeLeft = MutableLiveData(savedStateHandle.get<Int>("backendCreditsFreeLeft") ?: 0)
    /**
     * Null until a renewal date is known; there is no fallback date.
     */
    private val _backendCreditsFreeRenewsAt = MutableLiveData(savedStateHandle.get<Date>("backendCreditsFreeRenewsAt"))
    private val _backendCreditsCreditMode = MutableLiveData(savedStateHandle.get<CreditModeEnum>("backendCreditsCreditMode") ?: CreditModeEnum.REPLIES)
    private val _backendCreditsBonusLeft = MutableLiveData(savedStateHandle.get<Int>("backendCreditsBonusLeft") ?: 0)
    private val _backendCreditsReferralsLifetime = MutableLiveData(savedStateHandle.get<Int>("backendCreditsReferralsLifetime") ?: 0)
    private val _backendCreditsEarningsUnpaid = MutableLiveData(savedStateHandle.get<Int>("backendCreditsEarningsUnpaid") ?: 0)
    /**
     * Read from the "bypassPaywallImmediate" key, not a key matching the property name.
     */
    private val _addCloseToPaywallImmediate = MutableLiveData(savedStateHandle.get<Boolean>("bypassPaywallImmediate") ?: false)


    private var imageUri = savedStateHandle.get<Uri>("imageUri")
    private var screenshotUid = savedStateHandle.get<String>("screenshotUid")
    private val _imageBitmap = MutableLiveData(savedStateHandle.get<Bitmap>("imageBitmap"))


    // This  holds the replies
    internal val _replies = MutableLiveData(savedStateHandle.get<List<ReplyItem>>("replies") ?: listOf())

    internal val _convoItems = MutableLiveData(savedStateHandle.get<List<HistoryConvo>>("convoItems") ?: listOf())

    private val _showPreRating = MutableLiveData(savedStateHandle.get<Boolean>("showPreRating") ?: false)

    private val _askedToRateUs = MutableLiveData(savedStateHandle.get<Boolean>("askedToRateUs") ?: false)

    private var ocrText = savedStateHandle.get<String>("ocrText")
    private val _imageProcessingError = MutableLiveData(savedStateHandle.get<Boolean>("imageProcessingError") ?: false)


    private val _refreshingInvites = MutableLiveData(savedStateHandle.get<Boolean>("refreshingInvites") ?: false)
    private val _signingIn = MutableLiveData(savedStateHandle.get<Boolean>("signingIn") ?: false)
    private val _pickupText = MutableLiveData(savedStateHandle.get<String>("pickupText") ?: "")



    private val _showNoInternetDialog = MutableLiveData(savedStateHandle.get<Boolean>("showNoInternetDialog") ?: false)
    /**
     * The saved key keeps the leading underscore; with no saved value the network is taken as
     * AVAILABLE.
     */
    private val _currentNetworkStatus = MutableLiveData(savedStateHandle.get<NetworkStatus>("_currentNetworkStatus") ?: NetworkStatus.AVAILABLE)
    private val _showInfoDialog = MutableLiveData(savedStateHandle.get<Boolean>("showInfoDialog") ?: false)
    private val _showDataDeletionDialog = MutableLiveData(savedStateHandle.get<Boolean>("showDataDeletionDialog") ?: false)


    private val _infoDialogTitle = MutableLiveData(savedStateHandle.get<String>("infoDialogTitle"))
    private val _infoDialogBody = MutableLiveData(savedStateHandle.get<String>("infoDialogBody"))

    /**
     * Each preference LiveData falls back to its given default when the key is absent from
     * "MyPrefs".
     */
    private val expandedPaywallPref = SharedPreferencesLiveData<Boolean>(sharedpreferences!!, "expandedPaywall", false)
    private val immediatePref = SharedPreferencesLiveData<Boolean>(sharedpreferences!!, "immediate", false)

    private val authSuspendPref = SharedPreferencesLiveData<Boolean>(sharedpreferences!!, "authSuspendPref", false)
    private val authIncludeSubbedPref = SharedPreferencesLiveData<Boolean>(sharedpreferences!!, "authIncludeSubbedPref", false)
    private val onboardingScreenFinishedPref = SharedPreferencesLiveData<Boolean>(sharedpreferences!!, "onboardingScreenFinishedPref", false)

    private val genderPref = SharedPreferencesLiveData<Gender>(sharedpreferences!!, "genderPref", Gender.Undefined)


    /**
     * This object is used only when no saved bypassNotification exists.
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
     * The DAO fields and combinedHistoryLiveData stay null until this runs. Calling it again
     * builds a new database instance and replaces every DAO.
     */
    fun initDatabase(context: Context) {

        // The file name picks the database on disk; a different name would open a separate, empty
        // database.
        db = Room
            .databaseBuilder(context,
                AppDatabase::class.java, "rizz-database")
            .addTypeConverter(BaseTypeConverter())
            .build()


        historyDao = db?.historyDao()
        historyImageDao = db?.historyImageDao()
        historyConvoDao = db?.historyConvoDao()
        historyReplyDao = db?.historyReplayDao()
        historyWithImagesDao = db?.historyWithImagesDao()
        historyWithConvosDao = db?.historyWithConvosDao()
        combinedHistoryDao  = db?.combinedHistoryDao()

        // asLiveData collects this Flow only while the LiveData has active observers, so rows are
        // loaded when the UI observes it.
        combinedHistoryDataFlow = combinedHistoryDao?.getAllCombinedHistory()

        combinedHistoryLiveData = combinedHistoryDataFlow?.asLiveData()
    }



}
