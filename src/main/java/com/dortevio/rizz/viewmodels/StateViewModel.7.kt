package com.dortevio.rizz.viewmodels

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.core.content.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.crashlytics.setCustomKeys
import com.google.gson.Gson
import com.dortevio.rizz.api.ApiService
import com.dortevio.rizz.data.model.ReplyItem
import com.dortevio.rizz.data.request.AndroidConfigRequest
import com.dortevio.rizz.data.request.CopiedReplyRequest
import com.dortevio.rizz.data.request.StoreNotifTokenRequest
import com.dortevio.rizz.data.response.GenerationModeOption
import com.dortevio.rizz.data.response.GenerationModesConfig
import com.dortevio.rizz.extensions.toUTCDate
import com.dortevio.rizz.utilities.*

class StateViewModel(
    application: Application,
    val service: ApiService,
    private val _generationMode: MutableLiveData<GenerationModeOption>,
    private val _generationModesEnabled: MutableLiveData<Boolean>,
    private val expandedPaywallPref: SharedPreferencesLiveData<Boolean>,
    private val authSuspendPref: SharedPreferencesLiveData<Boolean>,
    private val authIncludeSubbedPref: SharedPreferencesLiveData<Boolean>,
) : AndroidViewModel(application) {

    // Each config field is applied only when it is non-null, so a missing field keeps the current
    // value. Any failure is logged and sent to Crashlytics and never reaches the caller.
    suspend fun getAndroidConfig(context: Context) {
        try {
            // The request carries the current in-memory values. Null ids become empty strings, and
            // counters are sent as text.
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
            config.configId?.let {
                val sharedPreferences =
                    context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                sharedPreferences.edit {
                    putString("configId", it)
                }
                // The new configId is held in memory as well as saved, so later requests send it.
                configId = it
            }
            config.expandedPaywall?.let{
                expandedPaywall = it
                // updateData updates the stored preference and anyone observing it.
                expandedPaywallPref.updateData(it)
            }
            config.generationModes?.let {
                generationModes = it
                // The options are sorted by id so that first() below is the lowest-id option. If
                // enabled is null it becomes false.
                val sortedOptions = generationModes?.options?.sortedBy { option -> option.id }
                if (sortedOptions != null) {
                    generationModes = GenerationModesConfig(generationModes?.enabled ?: false, sortedOptions)
                }
                // When modes are turned off, the selection is cleared here and its stored key is
                // removed below, so no stale id stays.
                if (generationModes?.enabled?.not() == true) {
                    generationModeId = null
                    _generationModesEnabled.postValue(false)
                } else {
                    // Any selection already held is kept; only when none exists does the lowest-id
                    // option become the default. An empty option list makes first() throw, the
                    // outer catch takes it, and every later config field is then skipped.
                    if(generationModeId == null) {
                        generationModeId = generationModes?.options?.first()?.id
                        _generationMode.postValue(generationModes?.options?.first())
                        _generationModesEnabled.postValue(true)
                    }
                }
                val sharedPreferences =
                    context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                sharedPreferences.edit {
                    // This saves the config as received, not the id-sorted copy, so any reader of
                    // this value sorts it again.
                    putString("generationModes", Gson().toJson(it))
                    if (generationModeId == null) {
                        remove("generationModeId")
                    } else {
                        putString("generationModeId", generationModeId)
                    }
                }
            }
            config.freeTier?.let {
                // Any period other than "day" or "week", null included, becomes MONTH.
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
                // This runs only for users with no active subscription, and writes only when the
                // free tier differs from what is unlocked.
                if(activeSubId == "none" && (unlockedPeriod != freeTierPeriod || unlockedQty != freeTierQuantity)){
                    unlockedPeriod = freeTierPeriod
                    unlockedQty = freeTierQuantity
                    val sharedPreferences =
                        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                    sharedPreferences.edit {
                        putString("unlockedPeriod", unlockedPeriod.toString())
                        putInt("unlockedQty", unlockedQty)
                    }
                }
            }
            config.backendManagedCredits?.let {
                backendCreditsEnabled = it.enabled
                backendCreditsFreeLeft = it.freeLeft
                // A null renew time leaves the date null.
                backendCreditsFreeRenewsAt = it.freeRenewsAt?.toUTCDate()
                backendCreditsCreditMode = it.creditMode
                backendCreditsBonusLeft = it.bonusLeft
                backendCreditsReferralsLifetime = it.referralsLifetime
                backendCreditsEarningsUnpaid = it.earningsUnpaid
            }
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
                val sharedPreferences =
                    context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                // Server counts replace local ones only when replaceNumbers is true, and each one
                // only if present. hadInvites is kept in memory but not saved.
                sharedPreferences.edit {
                    config.numRepliesToday?.let {
                        putInt("numRepliesToday", it)
                        numRepliesToday = it
                    }
                    config.numRepliesThisWeek?.let {
                        putInt("numRepliesThisWeek", it)
                        numRepliesThisWeek = it
                    }
                    config.numRepliesThisMonth?.let {
                        putInt("numRepliesThisMonth", it)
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
                    config.hadInvites?.let {
                        hadInvites = it
                    }
                }
            }
            config.socialHandles?.let {
                socialHandles = it
            }
            config.auth?.let {
                auth = it
                authSuspendPref.updateData(it.suspend)
                authIncludeSubbedPref.updateData(it.includeSubbed)
            }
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

    // Failures here are only logged and are not reported to Crashlytics.
    private suspend fun copiedReplyEndpoint( context: Context, replyItem: ReplyItem) {
        try {
            val storeNotifTokenReq = CopiedReplyRequest(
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
                storeNotifTokenReq
            )
            Log.d("debug", response.toString())
        } catch (e: Exception) {
            Log.d("debug", e.toString())
        }
    }

    // As with copied replies, a failed token upload is only logged, with no retry.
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
}
