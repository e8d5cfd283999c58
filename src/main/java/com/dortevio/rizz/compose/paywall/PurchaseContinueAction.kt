/*
 * Logs an immediate-continue tap, then starts a purchase of the first available package with the
 * trial flag and the immediate close and no-op callbacks.
 */
package com.dortevio.rizz.compose.paywall

import android.app.Activity
import android.content.Context
import com.revenuecat.purchases.Package
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.viewmodels.StateViewModel

class PurchaseContinueAction(
    private val state: StateViewModel,
    private val context: Context,
    private val availablePackages: List<Package>?,
    private val isTrial: Boolean,
    private val onCloseClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        state.mixpanel?.track("Tap: Paywall Immediate Continue")

        // Always uses index 0, so a null list passes null and an empty list throws
        // IndexOutOfBoundsException.
        state.purchaseSubscription(
            context,
            MainActivity.activity as Activity,
            availablePackages?.get(0),
            isTrial,
            ImmediateCloseAction(onCloseClick),
            ImmediateNoOpAction
        )
    }
}
