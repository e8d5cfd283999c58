/*
 * Pairs an open callback with one conversation history, giving the row a no-argument click handler
 * that reports that history.
 */
package com.dortevio.rizz.compose.welcome

import com.dortevio.rizz.database.entity.composite.CombinedHistory

/**
 * Binds one history item to the open callback for a conversation row.
 */
class GridConvoOpenAction(private val onOpen: (history: CombinedHistory) -> Unit, private val history: CombinedHistory) : () -> Unit {
    override fun invoke() =
        onOpen(history)
}
