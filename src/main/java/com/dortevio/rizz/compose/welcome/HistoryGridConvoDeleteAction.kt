/*
 * Binds one history entry to a delete callback, giving a no-argument action that passes that same
 * entry on every call.
 */
package com.dortevio.rizz.compose.welcome

import com.dortevio.rizz.database.entity.composite.CombinedHistory

class HistoryGridConvoDeleteAction(private val onDelete: (CombinedHistory) -> Unit, private val history: CombinedHistory) : () -> Unit {

    override fun invoke() {
        onDelete(history)
    }

}
