/*
 * Fills the manual-input screen's lazy list, in this order: a warning bubble while not ready to
 * send, one editable row per conversation item, an input row for adding items, and a replies row.
 * Both State values are read when the list content is built. Edits and additions are passed to
 * StateViewModel through updateConvoItem and addNewConvoItem.
 */
package com.dortevio.rizz.compose.manualinput

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.dortevio.rizz.compose.components.RepliesView
import com.dortevio.rizz.data.model.ReplyItem
import com.dortevio.rizz.database.entity.HistoryConvo
import com.dortevio.rizz.viewmodels.StateViewModel
import java.util.UUID

internal class ManualInputLazyListContent(
    private val readyToSend: State<Boolean>,
    private val convoItemsState: State<List<HistoryConvo>?>,
    private val state: StateViewModel,
    private val generating: Boolean?,
    private val replies: List<ReplyItem>?,
    private val onReplyCopy: (ReplyItem) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // The warning bubble appears only while readyToSend is false.
        if (!readyToSend.value) {
            lazyColumn.item(content = ManualInputScreenOldSingletons.warningBubbleItem)
        }
        // Row content indexes into this one captured list, so each item is looked up in the same
        // list it was counted from.
        val convoItems = convoItemsState.value
        if (convoItems != null) {
            lazyColumn.items(
                convoItems.size,
                key = { convoItems[it].id },
            ) {
                ConvoItemView(
                    convoItem = convoItems[it],
                    onFinishTextEdit = { updatedConvoText, convoToUpdate ->
                        convoToUpdate.what = updatedConvoText
                        state.updateConvoItem(convoToUpdate)
                    }
                )
            }
        }

        lazyColumn.item {
            ConvoInputs(
                onDone = { what, who ->
                    state.currentHistoryEntry?.let {
                        val now = System.currentTimeMillis()
                        // Both timestamps share now. Order example: existing orders 1, 2, 5 give
                        // 6, and a null or empty list gives 1.
                        state.addNewConvoItem(
                            HistoryConvo(
                                id = UUID.randomUUID(),
                                historyId = it.id,
                                created_at = now,
                                updated_at = now,
                                who = who,
                                what = what,
                                // New item goes after the highest existing order
                                order = (convoItemsState.value?.maxOfOrNull { it.order } ?: 0) + 1
                            )
                        )
                    }
                }
            )
        }

        // Generated replies always come last; ocring is fixed to false here.
        lazyColumn.item {
            RepliesView(
                ocring = false,
                generating = generating,
                replies = replies,
                onReplyCopy = onReplyCopy
            )
        }
    }
}
