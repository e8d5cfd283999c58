/*
 * A no-argument delete action for an image row; it implements () -> Unit, so it fits wherever a
 * click lambda is expected.
 */
package com.dortevio.rizz.compose.welcome

import com.dortevio.rizz.database.entity.composite.CombinedHistory

/**
 * Captures the row's history so the caller's delete callback receives the exact item.
 */
class GridImageDeleteAction(private val onDelete: (history: CombinedHistory) -> Unit, private val history: CombinedHistory) : () -> Unit {
    override fun invoke() =
        onDelete(history)
}
