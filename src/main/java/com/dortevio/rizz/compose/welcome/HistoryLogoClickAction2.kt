/*
 * Forwards each logo click to the history view model, making the same call as
 * HistoryLogoClickAction.
 */
package com.dortevio.rizz.compose.welcome

import com.dortevio.rizz.viewmodels.HistoryViewModel

class HistoryLogoClickAction2(private val viewModel: HistoryViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.onLogoClick()
    }
    
}
