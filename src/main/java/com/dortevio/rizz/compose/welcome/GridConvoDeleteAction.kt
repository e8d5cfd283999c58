/*
 * Turns a delete callback and one history into a no-argument action, so a row's button can take it
 * as its onClick.
 */
package com.dortevio.rizz.compose.welcome

import com.dortevio.rizz.database.entity.composite.CombinedHistory

/**
 * Binds one history item to the delete callback for a conversation row.
 */
class GridConvoDeleteAction(private val onDelete: (history: CombinedHistory) -> Unit, private val history: CombinedHistory) : () -> Unit {
    override fun invoke() =
        onDelete(history)
}
