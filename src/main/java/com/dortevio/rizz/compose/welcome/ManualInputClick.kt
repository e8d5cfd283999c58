/*
 * A no-argument callback that forwards each call to the view model's manualInputClick.
 */
package com.dortevio.rizz.compose.welcome

import com.dortevio.rizz.viewmodels.HistoryViewModel

class ManualInputClick(
    private val viewModel: HistoryViewModel
) : () -> Unit {
    override fun invoke() = viewModel.manualInputClick()
}
