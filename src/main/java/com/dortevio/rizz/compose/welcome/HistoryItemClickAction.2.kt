package com.dortevio.rizz.compose.welcome

import android.util.Log
import com.dortevio.rizz.database.entity.composite.CombinedHistory

/**
 * Logs the clicked history id before passing the item on unchanged.
 */
private class HistoryItemClickAction(private val onHistoryItemClick: (historyItem: CombinedHistory) -> Unit) :
    (CombinedHistory) -> Unit {
    override fun invoke(historyItem: CombinedHistory) {
        Log.d(TAG, "HistoryGridView historyItem: ${historyItem.history.id}")

        onHistoryItemClick(historyItem)
    }
}
