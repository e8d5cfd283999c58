package com.dortevio.rizz.viewmodels

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.crashlytics.setCustomKeys
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.purchaseWith
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.R
import com.dortevio.rizz.data.model.ReplyItem
import com.dortevio.rizz.data.response.GenerationModeOption
import com.dortevio.rizz.database.entity.HistoryConvo
import com.dortevio.rizz.utilities.activeSubId
import com.dortevio.rizz.utilities.androidId
import com.dortevio.rizz.utilities.everSubbed
import com.dortevio.rizz.utilities.invitesShareLinkText
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

class StateViewModel(application: Application) : AndroidViewModel(application) {
    private var mixpanel: MixpanelAPI? = null
    private val _snackbarText = MutableLiveData<String?>()
    private val _generationMode = MutableLiveData<GenerationModeOption?>()
    private val _generationModesEnabled = MutableLiveData<Boolean>()
    private val _ocring = MutableLiveData<Boolean>()
    private val _generating = MutableLiveData<Boolean>()
    private var screenshotUid: String? = null
    private val _askedToRateUs = MutableLiveData<Boolean>()

    fun processManualInput(
        context: Context,
        convoItems: Array<HistoryConvo>,
        crushName: String?,
        parentHistoryId: UUID?
    ) {
        try {
            screenshotUid = parentHistoryId.toString() ?: UUID.randomUUID().toString()

            // Each call makes a new scope rather than using the ViewModel's own, so this work is
            // not cancelled when the ViewModel is cleared.
            CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
                runManualInput(
                    crushName,
                    convoItems,
                    this@StateViewModel,
                    context,
                    parentHistoryId,
                )
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // If processing fails, clear both progress flags so the UI does not stay busy.
            _ocring.postValue(false)
            _generating.postValue(false)
        }
    }

    fun giveMore(
        context: Context,
        imageMode: Boolean,
        parentHistoryId: UUID?
    ) {
        CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
            // This runs off the main thread, so LiveData is updated with postValue.
            _generating.postValue(true)
            screenshotUid = parentHistoryId.toString()
            // Calling toString() on a null id gives the text "null", so that string is checked
            // along with a real null and an empty string. The event is only logged; generation
            // still goes ahead.
            if (screenshotUid == null || screenshotUid == "" || screenshotUid == "null") {
                // Send an error to mixpanel
                val errorObject = JSONObject()
                errorObject.put(
                    "errorObject",
                    "screenshotUid: " + screenshotUid + ", isNull: " + (screenshotUid == null)
                )
                MainActivity.stateViewModel?.getMixpanel()
                    ?.track("Error giveMore screenshotUid is null or empty", errorObject)
            }

            val replyItems: List<ReplyItem> = generateReply(
                context,
                freshConvo = false,
                imageMode,
                parentHistoryId = parentHistoryId,
            )
            addReplies(replyItems, parentHistoryId)
            // The generating flag is cleared only after the new replies have been added.
            _generating.postValue(false)
        }
    }

    fun copyReply(context: Context, replyItem: ReplyItem) {
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("copied text", replyItem.text)
            clipboard.setPrimaryClip(clip)
            setSnackbarText(context.getString(R.string.rizz_text_copied_toast))

            // The clipboard and snackbar update right away. The endpoint call runs in the
            // background and does not hold them up.
            CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
                copiedReplyEndpoint(context, replyItem)
            }

            Log.d("debug", "askedToRateUs: " + _askedToRateUs.value)
            // Comparing with false means a null value (not yet known) never shows the pre-rating
            // prompt.
            if (_askedToRateUs.value == false) {
                setShowPreRating(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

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

    fun refreshShareLinkResults(context: Context) {
        CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
            setRefreshingInvites(true)
            getAndroidConfig(context)
            setRefreshingInvites(false)
        }
    }

    fun inviteFriends(context: Context) {
        val intent = Intent()
        intent.setAction(Intent.ACTION_SEND)
        intent.setType("text/plain")
        intent.putExtra(Intent.EXTRA_TEXT, invitesShareLinkText)

        val shareIntent = Intent.createChooser(
            intent,
            context.getString(R.string.invite_friends_activity_title)
        )
        // The context may not be an Activity, and starting an activity from such a context needs
        // NEW_TASK.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(shareIntent);
    }

    fun contactUs(context: Context) {
        // Users whose activeSubId is not "none" get the premium address, and everyone else gets
        // the feedback address.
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
        // The mailto selector limits the chooser to email apps, while the SEND intent still
        // carries the recipient, subject and body.
        emailIntent.setSelector(emailSelectorIntent)
        val chooserIntent = Intent.createChooser(
            emailIntent,
            context.getString(R.string.send_email_activity_title)
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooserIntent)
    }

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
                    this@StateViewModel,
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
        // These early returns call neither onPaymentSuccess nor onPaymentFailure.
        if (activity == null) return
        if (availablePackage === null) {
            mixpanel?.track("Error purchaseSubscription - availablePackage is null")
            return
        }
        val product =
            if (isTrial == true) availablePackage.product.subscriptionOptions?.freeTrial else availablePackage.product.subscriptionOptions?.basePlan
        if (product === null) {
            mixpanel?.track("Error purchaseSubscription - availablePackage is null")
            return
        }
        val purchaseParams = PurchaseParams.Builder(activity, product).build()

        // The error callback is also called when the user cancels, and userCancelled tells the two
        // cases apart.
        Purchases.sharedInstance.purchaseWith(purchaseParams, { error, userCancelled ->
            val details = JSONObject()
            details.put("errorObject", error.toString())
            details.put("userCancelled", userCancelled)

            getMixpanel()?.track("Error: Aborted Purchase Error", details)
            Firebase.crashlytics.recordException(Exception(error.toString()))
        }, { storeTransaction, customerInfo ->
            val entitlement = customerInfo.entitlements["unlimited.replies"]
            // Success is counted only when the "unlimited.replies" entitlement is active. A
            // finished transaction without it calls neither callback.
            if (entitlement != null && entitlement.isActive) {
                // setEverSubbed
                saveEverSubbedFlag(context, true)
                everSubbed = true
                Firebase.crashlytics.setCustomKeys {
                    // The user_id key is set only when androidId is not null.
                    androidId?.let { key("user_id", it) }
                    key("ever_subscribed", everSubbed)
                }
                getMixpanel()?.track("Completed Purchase")
                grantUnlockedAccess(context)
                onPaymentSuccess()
            }
        })
    }
}
