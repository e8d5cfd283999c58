package com.dortevio.rizz.viewmodels

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.crashlytics.setCustomKeys
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.R
import com.dortevio.rizz.api.ApiService
import com.dortevio.rizz.data.model.ReplyItem
import com.dortevio.rizz.data.request.GenerateReplyRequest
import com.dortevio.rizz.database.dao.HistoryReplyDao
import com.dortevio.rizz.database.entity.HistoryReply
import com.dortevio.rizz.utilities.TierPeriod
import com.dortevio.rizz.utilities.UriToFile
import com.dortevio.rizz.utilities.activeSubId
import com.dortevio.rizz.utilities.androidId
import com.dortevio.rizz.utilities.bonusCreditBalance
import com.dortevio.rizz.utilities.campaign
import com.dortevio.rizz.utilities.configId
import com.dortevio.rizz.utilities.everSubbed
import com.dortevio.rizz.utilities.freeTierPeriod
import com.dortevio.rizz.utilities.freeTierQuantity
import com.dortevio.rizz.utilities.generationModeId
import com.dortevio.rizz.utilities.language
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
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject

/**
 * Holds subscription state, reply generation and screenshot upload. The constructor needs API 26
 * (Android O) or higher.
 */
class StateViewModel @RequiresApi(Build.VERSION_CODES.O) constructor(application: Application) :
    AndroidViewModel(application) {

    /**
     * Both stay null until assigned. Every use goes through ?., so history inserts and analytics
     * events are skipped without error while unset.
     */
    private var historyReplyDao: HistoryReplyDao? = null
    private var mixpanel: MixpanelAPI? = null

    /**
     * Must be assigned before generateReply or saveScreenshot runs. Otherwise the access throws,
     * which those methods catch and report like any other failure.
     */
    internal lateinit var service: ApiService

    /**
     * In-memory remaining backend credits. They are never persisted here, and a null value counts
     * as zero.
     */
    private val _backendCreditsFreeLeft = MutableLiveData<Int>()
    private val _backendCreditsBonusLeft = MutableLiveData<Int>()

    /**
     * Entitlement results arrive later through callbacks. The paywall closes and
     * onPaymentUnlockedAccess runs only for an active "unlimited.replies" entitlement.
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
                            // The in-memory flag is set next to the saved one, so code running
                            // before the next app start sees it too.
                            everSubbed = true
                            Firebase.crashlytics.setCustomKeys { key("everSubbed", everSubbed) }
                            grantUnlockedAccess(context)
                            setShowPaywall(false)
                            setShowSettings(false)
                            // Runs last, after the unlocked tier is stored and the paywall and
                            // settings are hidden.
                            onPaymentUnlockedAccess?.invoke()
                        } else {
                            // An inactive entitlement drops the user back to the free tier.
                            grantNoAccess(context)
                            // Optionally handle the case where the subscription is inactive or expired
                        }
                    } ?: run {
                        // An account with no such entitlement at all is treated the same as an
                        // inactive one.
                        grantNoAccess(context)
                        // Optionally handle the case where the entitlement is not found at all
                    }
                }
            )
            // Runs as soon as the customer-info request is queued, before either callback.
            val store = Purchases.sharedInstance.store
            mixpanel?.track("Revenuecat store log", JSONObject().put("object", store.toString()))
        } else
        {
            mixpanel?.track("Error: checkSubscriptionStatus - purchases are not configured")
        }
    }

    /**
     * Paid tier allows 2000 replies per week. Globals change first so readers see the new limits
     * before the asynchronous apply() writes them to disk.
     */
    fun grantUnlockedAccess(context: Context) {
        activeSubId = "unlimited"
        Firebase.crashlytics.setCustomKeys { key("activeSubId", activeSubId) }
        unlockedQty = 2000
        unlockedPeriod = TierPeriod.WEEK

        with(context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()) {
            putString("activeSubId", activeSubId)
            putString("unlockedPeriod", unlockedPeriod.toString())
            putInt("unlockedQty", unlockedQty)
            apply()
        }
    }

    /**
     * Restores the free tier limits from freeTierQuantity and freeTierPeriod.
     */
    fun grantNoAccess(context: Context) {
        activeSubId = "none"
        Firebase.crashlytics.setCustomKeys { key("activeSubId", activeSubId) }
        unlockedQty = freeTierQuantity
        unlockedPeriod = freeTierPeriod

        with(context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()) {
            putString("activeSubId", activeSubId)
            putString("unlockedPeriod", unlockedPeriod.toString())
            putInt("unlockedQty", unlockedQty)
            apply()
        }
    }

      var imageUri: Uri? = null
      var screenshotUid: String? = null
      var ocrText: String? = null

    @RequiresApi(Build.VERSION_CODES.O)
    @SuppressLint("NewApi")
    suspend fun generateReply(
        context: Context,
        freshConvo: Boolean,
        imageMode: Boolean,
        parentHistoryId: UUID?,
    ): List<ReplyItem> {
        // Any exception produces a one-item error list instead of propagating, so callers always
        // get a non-empty list.
        try {
            val config = context.resources.configuration
            val localeList = ConfigurationCompat.getLocales(config)
            // Comma-separated BCP 47 tags for all device locales, e.g. "en-US,de-DE".
            var multiLocaleIdentifiers: String = localeList.toLanguageTags()

            // The usage counters sent here are the values from before this response is counted.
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
                        language = language,
                        ocrText = ocrText ?: "missing",
                        screenshotMode = if (imageMode) "ocr_android" else "manual_android",
                        screenshotUid = screenshotUid ?: "",
                        freshConvo = freshConvo.toString(),
                        replyCount = "test",
                        numOfMessages = "1",
                        activeSubId = activeSubId,
                        unlockedQty = unlockedQty.toString(),
                        unlockedPeriod = unlockedPeriod.toString(),
                        numRepliesToday = numRepliesToday.toString(),
                        numRepliesThisWeek = numRepliesThisWeek.toString(),
                        numRepliesThisMonth = numRepliesThisMonth.toString(),
                        numRepliesForever = numRepliesForever.toString(),
                        bonusCredits = bonusCreditBalance.toString(),
                        multiLocaleIdentifiers = multiLocaleIdentifiers,
                        generationModeId = generationModeId ?: ""
                    )
                )

            //response debug
            mixpanel?.track("Reply Response Received", JSONObject().put("object", "screenshotUid: ${response.uid}"))

            // first() throws on an empty reply list, so an empty response ends up as the error
            // item.
            Log.d("debug", response.replies.first().text)


            //update the credits now that the API has come back ok
            val timeInLong = System.currentTimeMillis()
            // Only replies with isChargeable == true are counted. A null flag counts as not
            // chargeable.
            response.replies.forEach {
                if (it.isChargeable == true  ) {
                    //updatling local memory
                    numRepliesToday++
                    numRepliesThisWeek++
                    numRepliesThisMonth++
                    numRepliesForever++

                    //updating local storage
                    with(context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()) {
                        // Each key carries the current period, so a new day, week or month starts
                        // from a fresh key.
                        putInt("numRepliesToday_$yearMonthDay", numRepliesToday)
                        putInt("numRepliesThisWeek_$yearWeek", numRepliesThisWeek)
                        putInt("numRepliesThisMonth_$yearMonth", numRepliesThisMonth)
                        putInt("numRepliesForever", numRepliesForever)
                        // Every chargeable reply also uses one bonus credit while any remain. The
                        // balance never goes below zero.
                        if (bonusCreditBalance > 0) {
                            bonusCreditBalance--
                            putInt("bonusCreditBalance", bonusCreditBalance)
                            Firebase.crashlytics.setCustomKeys { key("bonusCreditBalance", bonusCreditBalance) }
                        }

                        // Backend free credits are used before backend bonus credits. postValue
                        // lets this run off the main thread.
                        if (_backendCreditsFreeLeft.value ?: 0 > 0) {
                            _backendCreditsFreeLeft.postValue(_backendCreditsFreeLeft.value?.minus(1))
                        } else if (_backendCreditsBonusLeft.value ?: 0 > 0) {
                            _backendCreditsBonusLeft.postValue(_backendCreditsBonusLeft.value?.minus(1))
                        }

                        apply()
                    }
                }

                // A history row is saved for every reply, chargeable or not, but only when a
                // parent history id is given. All rows share one timestamp.
                if (parentHistoryId != null) {
                    val historyReply = HistoryReply(
                        uid = UUID.randomUUID(),
                        historyId = parentHistoryId,
                        text = it.text,
                        createdAt = timeInLong,
                        updatedAt = timeInLong,
                        language = language,
                        isChargeable = it.isChargeable ?: false,
                        isError = it.isError ?: false
                    )
                    historyReplyDao?.insert(historyReply)

                }
            }

            return response.replies
        } catch (e: Exception) {
            Log.d("debug", e.toString())
            val errorObject = JSONObject().put("errorObject", e.stackTraceToString())
            // Reports through MainActivity's shared view model instance rather than this one's
            // field.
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
     * Needs imageUri and screenshotUid set first. If either is null, the !! throws, and the error
     * is recorded and swallowed like any upload failure.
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
}
