/*
 * Function object that forwards each call to the close callback given at construction.
 */
package com.dortevio.rizz.compose.paywall

class CheckSubscriptionCloseAction(private val onCloseClick: () -> Unit) : () -> Unit {
    override fun invoke() = onCloseClick()
}
