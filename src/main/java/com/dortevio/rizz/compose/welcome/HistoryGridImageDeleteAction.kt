/*
 * Binds one image history entry to a delete callback, giving a no-argument action that passes that
 * entry on every call.
 */
package com.dortevio.rizz.compose.welcome

import com.dortevio.rizz.database.entity.composite.CombinedHistory

class HistoryGridImageDeleteAction(private val onDelete: (CombinedHistory) -> Unit, private val history: CombinedHistory) : () -> Unit {

    override fun invoke() {
        onDelete(history)
    }

}
