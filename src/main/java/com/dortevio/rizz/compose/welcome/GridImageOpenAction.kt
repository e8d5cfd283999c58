/*
 * Click action for an image row; unlike the other grid actions, its constructor takes the history
 * first and the callback second.
 */
package com.dortevio.rizz.compose.welcome

import android.util.Log
import com.dortevio.rizz.database.entity.composite.CombinedHistory

/**
 * Logs the history id, then opens it, so each open of an image row leaves a trace.
 */
class GridImageOpenAction(private val history: CombinedHistory, private val onOpen: (history: CombinedHistory) -> Unit) : () -> Unit {
    override fun invoke() {
        Log.d(TAG, "LAZY GRID HistoryImageItemView: ${history.history.id}")

        onOpen(history)
    }
}
