/*
 * Forwards each call to onUnlockClick with the fixed index 0, whatever package is selected.
 */
package com.dortevio.rizz.compose.paywall

import com.dortevio.rizz.viewmodels.PaywallImmediateViewModel

private class UnlockAction(
    private val viewModel: PaywallImmediateViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onUnlockClick(0)
    }
}
