/*
 * Buys the package picked on the paywall. It logs a continue tap, then calls purchaseSubscription
 * with the current activity, the selected package, the trial flag and two callbacks.
 */
package com.dortevio.rizz.compose.paywall

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import com.revenuecat.purchases.Package
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.viewmodels.StateViewModel

class PaywallPurchaseAction(
    private val state: StateViewModel,
    private val context: Context,
    private val availablePackages: List<Package>?,
    private val isTrial: Boolean,
    private val selectedPackage: MutableState<Int>,
    private val onCloseClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        state.mixpanel?.track("Tap: Paywall Continue")

        // The index is read at tap time, so a selection of 1 buys the second package. A null list
        // passes a null package, and an index past the end throws IndexOutOfBoundsException.
        state.purchaseSubscription(
            context,
            MainActivity.activity as Activity,
            availablePackages?.get(selectedPackage.value),
            isTrial,
            PaywallCloseAction(onCloseClick),
            PaywallNoOpAction
        )
    }
}
