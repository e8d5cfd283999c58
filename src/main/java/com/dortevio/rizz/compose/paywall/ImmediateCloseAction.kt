/*
 * Forwards each call to the close callback; PurchaseContinueAction passes it to
 * purchaseSubscription.
 */
package com.dortevio.rizz.compose.paywall

class ImmediateCloseAction(private val onCloseClick: () -> Unit) : () -> Unit {
    override fun invoke() = onCloseClick()
}
