package com.dortevio.rizz.compose.paywall

import com.dortevio.rizz.viewmodels.PaywallImmediateViewModel

/**
 * Close action for the immediate paywall screen.
 */
private class CloseAction(
    private val viewModel: PaywallImmediateViewModel,
) : () -> Unit {
    /**
     * Fits any () -> Unit click callback; all handling is left to the view model.
     */
    override fun invoke() {
        viewModel.onCloseClick()
    }
}
