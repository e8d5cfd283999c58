/*
 * Wraps the view model as a no-argument callback that forwards each call to onEarnClick.
 */
package com.dortevio.rizz.compose.paywall

import com.dortevio.rizz.viewmodels.PaywallImmediateViewModel

private class EarnAction(
    private val viewModel: PaywallImmediateViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onEarnClick()
    }
}
