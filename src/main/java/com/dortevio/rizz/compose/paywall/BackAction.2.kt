package com.dortevio.rizz.compose.paywall

import com.dortevio.rizz.viewmodels.PaywallImmediateViewModel

/**
 * Separate from CloseAction; back and close reach different view model handlers.
 */
private class BackAction(
    private val viewModel: PaywallImmediateViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onBackClick()
    }
}
