/*
 * Wraps the view model as a no-argument callback that calls onRestoreClick on every invocation.
 */
package com.dortevio.rizz.compose.paywall

import com.dortevio.rizz.viewmodels.PaywallImmediateViewModel

private class RestoreAction(
    private val viewModel: PaywallImmediateViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onRestoreClick()
    }
}
