/*
 * Exposes the view model's back handler as a no-argument function that calls onBackClick on each
 * call.
 */
package com.dortevio.rizz.compose.manualinput

import com.dortevio.rizz.viewmodels.ManualInputViewModel

class ManualInputBackClick(private val viewModel: ManualInputViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.onBackClick()
    }
}
