package com.dortevio.rizz.viewmodels

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.dortevio.rizz.api.ApiService
import com.dortevio.rizz.compose.UiEvent
import com.dortevio.rizz.data.model.AffiliateCashoutMethod
import com.dortevio.rizz.data.model.CashoutValueType
import com.dortevio.rizz.data.request.CashoutRequest
import com.dortevio.rizz.data.request.PickupLinesRequest
import com.dortevio.rizz.data.request.PlayIntegrityRequest
import com.dortevio.rizz.data.request.SaveOfferingRequest
import com.dortevio.rizz.data.response.CoreResponse
import com.dortevio.rizz.database.dao.CombinedHistoryDao
import com.dortevio.rizz.database.dao.HistoryConvoDao
import com.dortevio.rizz.database.dao.HistoryDao
import com.dortevio.rizz.database.dao.HistoryImageDao
import com.dortevio.rizz.database.dao.HistoryReplyDao
import com.dortevio.rizz.database.dao.HistoryWithConvosDao
import com.dortevio.rizz.database.dao.HistoryWithImagesDao
import com.dortevio.rizz.database.entity.History
import com.dortevio.rizz.database.entity.composite.CombinedHistory
import com.dortevio.rizz.database.entity.composite.HistoryWithConvos
import com.dortevio.rizz.database.entity.composite.HistoryWithImages
import com.dortevio.rizz.utilities.androidId
import com.dortevio.rizz.utilities.campaign
import com.dortevio.rizz.utilities.configId
import com.dortevio.rizz.utilities.pickupLines
import com.dortevio.rizz.utilities.rcOffering
import com.dortevio.rizz.utilities.NetworkMonitor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import org.json.JSONObject

/**
 * Collaborators such as mixpanel are nullable vars assigned after construction; calls through them
 * with ?. are skipped silently while they are still null.
 */
class StateViewModel(application: Application) :
    AndroidViewModel(application) {

    private val service: ApiService

    var mixpanel: MixpanelAPI? = null
    var networkMonitor: NetworkMonitor? = null
    var sharedpreferences: SharedPreferences? = null

    val event: SharedFlow<UiEvent>

    ///// server calls /////

    suspend fun getPlayIntegrity(context: Context, integrityToken: String) {
        try {
            // Missing androidId, campaign, configId and rcOffering are sent as empty strings
            // rather than null, so the server sees every field; the same defaults apply to each
            // request below.
            val playIntegrityRequest =
                PlayIntegrityRequest(
                    integrityToken = integrityToken,
                    androidId = androidId ?: "",
                    device = "android",
                    versionName = "1.0.0",
                    versionCode = "2.1.7",
                    utmCampaign = campaign ?: "",
                    configId = configId ?: "",
                    provider = "49",
                    offering = rcOffering ?: ""
                )

            val response = service.getPlayIntegrity(playIntegrityRequest)

            // Verdicts become Mixpanel super properties only when the call succeeded and results
            // are present, so every later event carries them; a failed or partial reply leaves
            // earlier values in place and is logged as a non-fatal instead.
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
            // Only the event name reaches Mixpanel; the exception details go to Crashlytics and
            // the log.
            mixpanel?.track("Error: play integrity results")
            Firebase.crashlytics.recordException(e)
            Log.d("debug", e.toString())
        }
    }

    suspend fun getPickupLines(context: Context) {
        try {
            val pickupLinesRequest =
                PickupLinesRequest(
                    androidId = androidId ?: "",
                    device = "android",
                    versionName = "1.0.0",
                    versionCode = "2.1.7",
                    utmCampaign = campaign ?: "",
                    configId = configId ?: "",
                    provider = "49",
                    offering = rcOffering ?: ""
                )

            val response = service.getPickupLines(pickupLinesRequest)

            if (response.enabled) {

            }

            // Stored whatever the enabled flag says; because an exception skips this line, a
            // failed call keeps the previous pickupLines value.
            pickupLines = response

            Log.d("debug", response.toString())
        } catch (e: Exception) {
            Log.d("debug", e.toString())
        }
    }

    suspend fun saveOffering(
        offering: String
    ) {
        try {
            // subPurchaseSuccess is always false from this call; the offering argument and the
            // global rcOffering travel as separate fields.
            val saveOfferingRequest =
                SaveOfferingRequest(
                    offering = offering,
                    subPurchaseSuccess = false,
                    androidId = androidId ?: "",
                    device = "android",
                    versionName = "1.0.0",
                    versionCode = "2.1.7",
                    utmCampaign = campaign ?: "",
                    configId = configId ?: "",
                    provider = "49",
                    rcOffering = rcOffering ?: ""
                )

            // The reply is only logged, and errors are swallowed, so a failed save is invisible to
            // callers.
            val response = service.saveOffering(saveOfferingRequest)

            Log.d("debug", response.toString())
        } catch (e: Exception) {
            Log.d("debug", e.toString())
        }
    }

    suspend fun cashOutRequest(
        context: Context,
        cash: String,
        contact: String,
        method: AffiliateCashoutMethod,
        methodType: CashoutValueType,
        methodValue: String,
    ): CoreResponse? {
        // Any exception turns into null, so callers must treat null as "no reply at all", separate
        // from a reply the server rejected.
        return try {
            // Enum names are sent as the wire values, so renaming an AffiliateCashoutMethod or
            // CashoutValueType constant changes what the server receives.
            val cashoutRequest =
                CashoutRequest(
                    cash = cash,
                    contact = contact,
                    method = method.name,
                    methodType = methodType.name,
                    methodValue = methodValue,
                    androidId = androidId ?: "",
                    device = "android",
                    versionName = "1.0.0",
                    versionCode = "2.1.7",
                    utmCampaign = campaign ?: "",
                    configId = configId ?: "",
                    provider = "49",
                    offering = rcOffering ?: ""
                )

            val response = service.cashoutRequest(cashoutRequest)

            Log.d("debug", response.toString())

            response
        } catch (e: Exception) {
            Log.d("debug", e.toString())

            null
        }
    }

    ///// room dao /////

    var historyWithImagesDao: HistoryWithImagesDao? = null
    var historyWithConvosDao: HistoryWithConvosDao? = null
    var historyDao: HistoryDao? = null
    var historyImageDao: HistoryImageDao? = null
    var historyConvoDao: HistoryConvoDao? = null
    var historyReplyDao: HistoryReplyDao? = null
    var combinedHistoryDao: CombinedHistoryDao? = null

    ///// liveData & flows /////

    var ocrText: String? = null

    var combinedHistoryDataFlow: Flow<List<CombinedHistory>>? = null
    var combinedHistoryLiveData: LiveData<List<CombinedHistory>>? = null

    var currentHistoryEntry: History? = null
    var currentHistoryWithConvosEntry: HistoryWithConvos? = null
    var currentHistoryWithImagesEntry: HistoryWithImages? = null

    ///// shared preferences /////

    val expandedPaywallPref: SharedPreferencesLiveData<Boolean>
    val immediatePref: SharedPreferencesLiveData<Boolean>
    val authSuspendPref: SharedPreferencesLiveData<Boolean>
    val authIncludeSubbedPref: SharedPreferencesLiveData<Boolean>
    val onboardingScreenFinishedPref: SharedPreferencesLiveData<Boolean>
    val genderPref: SharedPreferencesLiveData<Gender>
}
