// Stand-in for RevenueCat's store models (com.revenuecat.purchases:purchases, package models): the
// product data the Purchases stand-in holds.
package com.revenuecat.purchases.models

/**
 * Period.value keeps only digits, P3D giving 3; real Period also has a unit.
 */
enum class BillingFeature { SUBSCRIPTIONS, SUBSCRIPTIONS_UPDATE, PRICE_CHANGE_CONFIRMATION }

class Price(val formatted: String, val amountMicros: Long, val currencyCode: String)

class Period(val iso8601: String) {
    val value: Int get() = iso8601.filter(Char::isDigit).toInt()
}

class PricingPhase(val billingPeriod: Period)

class SubscriptionOption(val productId: String, val freePhase: PricingPhase?)

class SubscriptionOptions(val basePlan: SubscriptionOption?, val freeTrial: SubscriptionOption?)

class StoreProduct(val id: String, val price: Price, val period: Period?, val subscriptionOptions: SubscriptionOptions?)

class StoreTransaction(val productIds: List<String>, val purchaseTime: Long)
