/*
 * Fetches the RevenueCat offerings, picks which offering the paywall shows, and publishes the
 * result into StateViewModel and shared top-level values. On success it starts from the current
 * offering, may switch to "immediate.trial" when the expanded-paywall preference is true, and then
 * to "dual.week.annual" when bonus credits apply, so the later switch wins. A background coroutine
 * saves the chosen identifier to the view model, Crashlytics and "MyPrefs". The packages, the
 * default product, the selected package id and the immediate flag are set directly in the
 * callback. The two period helpers turn ISO 8601 period codes into UI strings, falling back to the
 * week text.
 */
package com.dortevio.rizz.utilities

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.crashlytics.setCustomKeys
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.dortevio.rizz.R
import com.dortevio.rizz.viewmodels.StateViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

class PurchasesUtil {
    companion object{
        private const val TAG = "PURCHASES - UTIL - LOG"

        fun fetchOffers(context: Context, state: StateViewModel, ){

            // Without a configured SDK nothing is fetched and no loading flag changes; only a
            // Mixpanel event is tracked, and only when mixpanel is non-null.
            if (Purchases.isConfigured) {
                Purchases.sharedInstance.getOfferingsWith(
                    onError = { error ->
                        var properties = JSONObject()
                        properties.put("object", error.toString())
                        state.mixpanel?.track("Error: fetchOffers", properties)
                        state.setPaymentLoadingError(true)
                        Firebase.crashlytics.recordException(Exception(error.toString()))

                    },
                    onSuccess = { offerings ->
                        var offering = offerings.current
                        state.setOffering(offering)

                        if (offering != null){
                            // Any offering swapped in must exist by that name; if the lookup
                            // returns null, the offering chosen so far is kept.
                            if (state.expandedPaywallPref.data.value == true){
                                offering = offerings["immediate.trial"] ?: offering
                                state.setOffering(offering)
                            }

                            // Both branches pick the same offering. For example,
                            // bonusCreditBalance 0 with 3 backend bonus credits left switches it,
                            // bonusCreditBalance 2 switches it regardless of the backend value,
                            // and 0 with 0 left keeps the earlier choice.
                            if (bonusCreditBalance <= 0 && (state.backendCreditsBonusLeft.value?: 0) > 0){
                                offering = offerings["dual.week.annual"] ?: offering
                                state.setOffering(offering)
                            }
                            else if ( bonusCreditBalance > 0){
                                offering = offerings["dual.week.annual"] ?: offering
                                state.setOffering(offering)
                            }

                            // save to db
                            CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
                                // The coroutine runs concurrently with the rest of the callback,
                                // so the saves below may finish after the paywall state is already
                                // set.
                                var currentRcOffering = offering?.identifier
                                if (currentRcOffering != null){
                                    rcOffering = currentRcOffering
                                    Firebase.crashlytics.setCustomKeys { key("rcOffering", rcOffering ?: "null")}
                                    state.saveOffering(currentRcOffering)
                                    // save locally
                                    val preferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                                    // apply() writes asynchronously. The file and key names match
                                    // SharedPrefsKeys.Name and the literal used for the
                                    // Crashlytics key.
                                    preferences.edit().putString("rcOffering", currentRcOffering).apply()
                                }
                            }

                            // The non-null assertion holds because offering was checked non-null
                            // above and is only ever replaced with non-null lookups.
                            val availablePackages = offering!!.availablePackages
                            paywallPackages = availablePackages

                            // The first package is the default product and selection. An empty
                            // list gives null for both, and the loading error is flagged below.
                            state.setPaymentProduct(
                                paywallPackages.firstOrNull()?.product)

                            state.setPaymentSelectedPackageId(
                                availablePackages.firstOrNull()?.identifier)


                            // This is true only when the metadata value equals Boolean true, no
                            // subscription is active ("none") and there is no bonus credit. For
                            // example, a string "true" in the metadata would not match.
                            immediate = offering!!.metadata["immediate"] == true && activeSubId == "none" && bonusCreditBalance <= 0
                            state.immediatePref.updateData(immediate)


                            // An offering with no packages counts as a load failure, even though
                            // the RevenueCat call succeeded.
                            if (availablePackages.isEmpty()){
                                state.mixpanel?.track("Error: no RC packages found")
                                Firebase.crashlytics.recordException(Exception("Error: no RC packages found"))
                                state.setPaymentLoadingError(true)
                            }
                            else {
                                // This is the only branch that clears the loading state and a
                                // previous error.
                                state.setPaymentLoading(false)
                                state.setPaymentLoadingError(false)
                            }
                        }

                    }
                )
            } else {
                state.mixpanel?.track("Error: MainActivity - Error while setting up revenuecat, purchases are not configured")
            }
        }

        /**
         * Shows the remaining count unless the active subscription id contains "unlimited" or
         * numRepliesForever is negative. For example, "weekly" with 0 replies gives true, and
         * "pro.unlimited" gives false.
         */
        fun showNumLeft(): Boolean {
            return !activeSubId.contains("unlimited") && numRepliesForever >= 0
        }

        /**
         * A null period is treated as "P1W". Any code not listed, such as "P2W", also falls
         * through to the weekly string.
         */
        fun getPaywallPeriodName(periodName: String?, context: Context): String {
            // parse the subscription period into language for the UI
            return when (periodName ?: "P1W") {
                "P1W" -> {
                    // weekly
                    context.getString(R.string.paywall_subscription_duration_week)
                }

                "P3M" -> {
                    // quarterly
                    context.getString(R.string.paywall_subscription_duration_three_months)
                }

                "P6M" -> {
                    // biannual
                    context.getString(R.string.paywall_subscription_duration_six_months)
                }

                "P1M" -> {
                    // monthly
                    context.getString(R.string.paywall_subscription_duration_month)
                }

                "P1Y" -> {
                    // annual
                    context.getString(R.string.paywall_subscription_duration_year)
                }

                else -> {
                    context.getString(R.string.paywall_subscription_duration_week)
                }
            }
        }

        /**
         * This uses the same codes and fallback as getPaywallPeriodName but returns the
         * immediate-paywall wording, so the two must be changed together.
         */
        fun getPaywallPeriodDurationName(periodName: String?, context: Context): String {
            // parse the subscription period into language for the UI
            return when (periodName ?: "P1W") {
                "P1W" -> {
                    // weekly
                    context.getString(R.string.immediate_paywall_subscription_duration_week)
                }

                "P3M" -> {
                    // quarterly
                    context.getString(R.string.immediate_paywall_subscription_duration_three_months)
                }

                "P6M" -> {
                    // biannual
                    context.getString(R.string.immediate_paywall_subscription_duration_six_months)
                }

                "P1M" -> {
                    // monthly
                    context.getString(R.string.immediate_paywall_subscription_duration_month)
                }

                "P1Y" -> {
                    // annual
                    context.getString(R.string.immediate_paywall_subscription_duration_year)
                }

                else -> {
                    context.getString(R.string.immediate_paywall_subscription_duration_week)
                }
            }
        }
    }
}
