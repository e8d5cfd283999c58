// Stand-in for RevenueCat's Purchases SDK (com.revenuecat.purchases:purchases), a billing service: a
// local store holding the app's offerings that answers unpaid. A purchase completes only for a product
// a test's own call marked paid (markPaidForTest); customer info follows the paid products.
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.revenuecat.purchases.models.BillingFeature
import com.revenuecat.purchases.models.Period
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.PricingPhase
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.models.SubscriptionOption
import com.revenuecat.purchases.models.SubscriptionOptions
import java.text.NumberFormat
import java.time.Instant
import java.time.ZoneOffset
import java.util.Locale
import java.util.UUID

/**
 * Configuration keeps only the app user ID, ignoring context, API key and diagnostics; offerings
 * and customer info always arrive on the main thread, and onError is called only for a purchase
 * not marked paid.
 */
class PurchasesConfiguration private constructor(val appUserID: String?) {
    class Builder(context: Context, apiKey: String) {
        private var appUserID: String? = null
        fun appUserID(appUserID: String?) = apply { this.appUserID = appUserID }
        fun diagnosticsEnabled(diagnosticsEnabled: Boolean) = this
        fun build() = PurchasesConfiguration(appUserID)
    }
}

enum class Store { PLAY_STORE }

enum class PurchasesErrorCode { PurchaseNotAllowedError }

data class PurchasesError(val code: PurchasesErrorCode, val underlyingErrorMessage: String?)

class EntitlementInfo(val identifier: String, val isActive: Boolean)

class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    operator fun get(identifier: String) = all[identifier]
}

class CustomerInfo(val entitlements: EntitlementInfos)

class Package(val identifier: String, val product: StoreProduct)

class Offering(val identifier: String, val metadata: Map<String, Any>, val availablePackages: List<Package>)

class Offerings(val current: Offering?, val all: Map<String, Offering>) {
    operator fun get(identifier: String) = all[identifier]
}

class PurchaseParams private constructor(val subscriptionOption: SubscriptionOption) {
    class Builder(activity: Activity, private val subscriptionOption: SubscriptionOption) {
        fun build() = PurchaseParams(subscriptionOption)
    }
}

private const val ENTITLEMENT = "unlimited.replies"

private fun product(id: String, micros: Long, period: String, trial: String?): StoreProduct {
    val price = Price(NumberFormat.getCurrencyInstance(Locale.US).format(micros / 1e6), micros, "USD")
    val trialOption = trial?.let { SubscriptionOption(id, PricingPhase(Period(it))) }
    return StoreProduct(id, price, Period(period), SubscriptionOptions(SubscriptionOption(id, null), trialOption))
}

private val weekly = product("$ENTITLEMENT.weekly", 6_990_000, "P1W", null)
private val yearly = product("$ENTITLEMENT.yearly", 39_990_000, "P1Y", null)
/**
 * Fixed offerings stand in for dashboard ones: 6,990,000 micros formats as $6.99, and
 * immediate.trial reuses the weekly id with a three-day trial.
 */
private val offerings = listOf(
    Offering("default", mapOf("immediate" to false), listOf(Package("\$rc_weekly", weekly), Package("\$rc_annual", yearly))),
    Offering("immediate.trial", mapOf("immediate" to true),
        listOf(Package("\$rc_weekly", product(weekly.id, 6_990_000, "P1W", "P3D")), Package("\$rc_annual", yearly))),
).associateBy { it.identifier }.let { Offerings(it["default"], it) }

private val main get() = Handler(Looper.getMainLooper())

class Purchases private constructor(var appUserID: String) {
    private val attributes = mutableMapOf<String, String?>()
    private val paid = mutableMapOf<String, Long>()
    val store = Store.PLAY_STORE

    fun logIn(newAppUserID: String) {
        appUserID = newAppUserID
    }

    fun setAttributes(attributes: Map<String, String?>) {
        this.attributes += attributes
    }

    fun setMixpanelDistinctID(mixpanelDistinctID: String?) {
        attributes["\$mixpanelDistinctId"] = mixpanelDistinctID
    }

    // No store purchases exist on this machine to sync.
    fun syncPurchases() {}

    /** Test only: the store was paid for productId at purchaseTime. */
    fun markPaidForTest(productId: String, purchaseTime: Long = System.currentTimeMillis()) {
        paid[productId] = purchaseTime
    }

    // Active while any paid product's period has not run out, e.g. weekly paid at T stays active
    // until T plus seven days; with nothing paid the entitlement is absent, not inactive.
    internal fun customerInfo(): CustomerInfo {
        val active = paid.any { (id, time) ->
            val period = java.time.Period.parse(listOf(weekly, yearly).first { it.id == id }.period!!.iso8601)
            Instant.ofEpochMilli(time).atOffset(ZoneOffset.UTC).plus(period).toInstant().toEpochMilli() > System.currentTimeMillis()
        }
        val entitlements = if (paid.isEmpty()) mapOf() else mapOf(ENTITLEMENT to EntitlementInfo(ENTITLEMENT, active))
        return CustomerInfo(EntitlementInfos(entitlements))
    }

    internal fun paidAt(productId: String) = paid[productId]

    companion object {
        var debugLogsEnabled = false

        lateinit var sharedInstance: Purchases
            private set

        val isConfigured get() = ::sharedInstance.isInitialized

        @JvmStatic
        fun configure(configuration: PurchasesConfiguration) =
            Purchases(configuration.appUserID ?: "\$RCAnonymousID:${UUID.randomUUID()}").also { sharedInstance = it }

        // Play Billing needs the Play Store app.
        @JvmStatic
        fun canMakePayments(context: Context, features: List<BillingFeature>, callback: (Boolean) -> Unit) {
            // features is ignored; only whether the Play Store package is installed counts.
            val billing = runCatching { context.packageManager.getPackageInfo("com.android.vending", 0) }.isSuccess
            main.post { callback(billing) }
        }
    }
}

fun Purchases.getOfferingsWith(onError: (PurchasesError) -> Unit, onSuccess: (Offerings) -> Unit) {
    main.post { onSuccess(offerings) }
}

fun Purchases.getCustomerInfoWith(onError: (PurchasesError) -> Unit, onSuccess: (CustomerInfo) -> Unit) {
    main.post { onSuccess(customerInfo()) }
}

fun Purchases.purchaseWith(
    purchaseParams: PurchaseParams,
    onError: (PurchasesError, Boolean) -> Unit,
    onSuccess: (StoreTransaction?, CustomerInfo) -> Unit,
) {
    val productId = purchaseParams.subscriptionOption.productId
    val time = paidAt(productId)
    main.post {
        if (time == null) onError(PurchasesError(PurchasesErrorCode.PurchaseNotAllowedError, "payment for $productId not completed"), false)
        else onSuccess(StoreTransaction(listOf(productId), time), customerInfo())
    }
}
