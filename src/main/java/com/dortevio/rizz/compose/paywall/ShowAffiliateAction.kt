/*
 * Turns on the affiliate view through StateViewModel, passing true and 640 on every call.
 */
package com.dortevio.rizz.compose.paywall

import com.dortevio.rizz.viewmodels.StateViewModel

class ShowAffiliateAction(private val state: StateViewModel) : () -> Unit {
    override fun invoke() {
        state.setShowAffiliateView(true, 640)
    }
}
