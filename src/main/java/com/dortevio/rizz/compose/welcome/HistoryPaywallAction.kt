/*
 * Passes the given flag straight to the view model, which uses it to show or hide the paywall.
 */
package com.dortevio.rizz.compose.welcome

import com.dortevio.rizz.viewmodels.HistoryViewModel

class HistoryPaywallAction(private val viewModel: HistoryViewModel) : (Boolean) -> Unit {

    override fun invoke(boolean: Boolean) {
        viewModel.setShowPaywall(boolean)
    }

}
