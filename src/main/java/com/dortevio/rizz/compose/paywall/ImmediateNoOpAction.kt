/*
 * Stateless singleton whose call does nothing; PurchaseContinueAction passes it as the last
 * purchaseSubscription argument.
 */
package com.dortevio.rizz.compose.paywall

object ImmediateNoOpAction : () -> Unit {
    override fun invoke() {}
}
