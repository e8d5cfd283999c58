/*
 * Singleton that does nothing when called; PaywallPurchaseAction passes it as the final
 * purchaseSubscription argument.
 */
package com.dortevio.rizz.compose.paywall

object PaywallNoOpAction : () -> Unit {
    override fun invoke() {}
}
