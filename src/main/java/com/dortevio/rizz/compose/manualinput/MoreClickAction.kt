/*
 * Wraps a conversation-menu click as a no-argument function that forwards the current conversation
 * list and the shared view model's current entry name.
 */
package com.dortevio.rizz.compose.manualinput

import androidx.compose.runtime.State
import com.dortevio.rizz.database.entity.HistoryConvo
import com.dortevio.rizz.viewmodels.StateViewModel

class MoreClickAction(
    private val convoItemsState: State<List<HistoryConvo>?>,
    private val onMoreClick: (convo: Array<HistoryConvo>, convoName: String?) -> Unit,
    private val sharedVM: StateViewModel
) : () -> Unit {
    override fun invoke() {
        // A null list skips the callback entirely, but an empty list still fires it with an empty
        // array.
        convoItemsState.value?.toTypedArray()?.let {
            // The name is null whenever no history entry is current.
            onMoreClick(it, sharedVM.currentHistoryEntry?.convoName)
        }
    }
}
