/*
 * Builds the manual-input list in order: an optional warning bubble, one editable row per stored
 * conversation item, the input row, then the replies view. Row edits, new input and reply copies
 * all go to the view model. The conversation rows are read from convoItemsState when the list is
 * built, and a null value leaves them out.
 */
package com.dortevio.rizz.compose.manualinput

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.dortevio.rizz.compose.components.RepliesView
import com.dortevio.rizz.data.model.ReplyItem
import com.dortevio.rizz.database.entity.HistoryConvo
import com.dortevio.rizz.viewmodels.ManualInputViewModel

class ManualInputLazyContent(
    private val readyToSend: Boolean,
    private val convoItemsState: State<List<HistoryConvo>?>,
    private val viewModel: ManualInputViewModel,
    private val generating: Boolean?,
    private val replies: List<ReplyItem>?,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        if (!readyToSend) {
            // The warning appears only while readyToSend is false.
            lazyListScope.item(content = ManualInputScreenSingletons.warningBubbleItem)
        }
        convoItemsState.value?.let { convoItems ->
            lazyListScope.items(
                key = { index: Int -> convoItems[index].id },
                count = convoItems.size,
                contentType = { null },
            ) { index: Int ->
                ConvoItemView(convoItems[index]) { newConvoItemText, convoItem ->
                    convoItem.what = newConvoItemText
                    // The text is changed on the item itself before updateConvoItem gets it.
                    viewModel.updateConvoItem(convoItem)
                }
            }
        }

        lazyListScope.item {
            ConvoInputs { what, who -> viewModel.onInputDoneClick(what, who) }
        }

        lazyListScope.item {
            RepliesView(
                false,
                generating,
                replies
            ) {
                viewModel.onReplyCopy(it)
            }
        }
    }
}
