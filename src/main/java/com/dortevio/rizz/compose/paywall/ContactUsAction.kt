/*
 * Records a paywall email tap event, then asks StateViewModel to handle contact with the given
 * context.
 */
package com.dortevio.rizz.compose.paywall

import android.content.Context
import com.dortevio.rizz.viewmodels.StateViewModel

class ContactUsAction(private val state: StateViewModel, private val context: Context) : () -> Unit {
    override fun invoke() {
        // When mixpanel is null the event is skipped, but contactUs still runs.
        state.mixpanel?.track("Tap: Paywall Immediate - Email")

        state.contactUs(context)
    }
}
