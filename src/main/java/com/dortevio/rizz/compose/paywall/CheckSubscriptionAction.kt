/*
 * Starts a subscription status check through StateViewModel with the given context, passing the
 * close callback wrapped in CheckSubscriptionCloseAction as the callback argument.
 */
package com.dortevio.rizz.compose.paywall

import android.content.Context
import com.dortevio.rizz.viewmodels.StateViewModel

class CheckSubscriptionAction(
    private val state: StateViewModel,
    private val context: Context,
    private val onCloseClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        state.checkSubscriptionStatus(context, CheckSubscriptionCloseAction(onCloseClick))
    }
}
