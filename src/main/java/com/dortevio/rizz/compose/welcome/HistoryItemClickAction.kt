/*
 * Routes a clicked history entry to the history view model's item-click handler, passing that
 * entry on unchanged.
 */
package com.dortevio.rizz.compose.welcome

import com.dortevio.rizz.database.entity.composite.CombinedHistory
import com.dortevio.rizz.viewmodels.HistoryViewModel

class HistoryItemClickAction(private val viewModel: HistoryViewModel) : (CombinedHistory) -> Unit {

    override fun invoke(historyItem: CombinedHistory) {
        viewModel.onHistoryItemClick(historyItem = historyItem)
    }

}
