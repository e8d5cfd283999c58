/*
 * Forwards each logo click to the history view model's logo-click handler.
 */
package com.dortevio.rizz.compose.welcome

import com.dortevio.rizz.viewmodels.HistoryViewModel

class HistoryLogoClickAction(private val viewModel: HistoryViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.onLogoClick()
    }

}
