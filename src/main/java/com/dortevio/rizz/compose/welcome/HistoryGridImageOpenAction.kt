/*
 * Binds one image history entry to an open callback, giving a no-argument action that passes that
 * entry on every call.
 */
package com.dortevio.rizz.compose.welcome

import com.dortevio.rizz.database.entity.composite.CombinedHistory

class HistoryGridImageOpenAction(private val onOpen: (CombinedHistory) -> Unit, private val history: CombinedHistory) : () -> Unit {

    override fun invoke() {
        onOpen(history)
    }

}
