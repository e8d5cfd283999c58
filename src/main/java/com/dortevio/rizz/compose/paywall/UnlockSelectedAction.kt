/*
 * Forwards each call to onUnlockClick with the index currently held in the selected-package state.
 */
package com.dortevio.rizz.compose.paywall

import androidx.compose.runtime.MutableState
import com.dortevio.rizz.viewmodels.PaywallImmediateViewModel

private class UnlockSelectedAction(
    private val viewModel: PaywallImmediateViewModel,
    private val selectedPackage: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // The state is read at click time, so the latest value written to it is the one passed.
        viewModel.onUnlockClick(selectedPackage.value)
    }
}
