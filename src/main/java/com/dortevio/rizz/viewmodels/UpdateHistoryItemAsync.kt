/*
 * Stamps the history item with the current time, then persists it.
 */
package com.dortevio.rizz.viewmodels

import com.dortevio.rizz.database.entity.History

suspend fun StateViewModel.updateHistoryItemAsync(item: History) {
    item.updated_at = System.currentTimeMillis()
    historyDao?.update(item)
}
