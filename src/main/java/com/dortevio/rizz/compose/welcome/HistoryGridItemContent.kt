/*
 * Renders one lazy-grid cell of the history list, choosing a view by what the entry at the given
 * index holds. Entries with images get an image view. Other entries with conversations get a
 * conversation view. Null entries, or entries with neither, draw nothing. The shared open and
 * delete callbacks are wrapped together with the entry, so each cell's buttons report which
 * history item they belong to.
 */
package com.dortevio.rizz.compose.welcome

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.dortevio.rizz.database.entity.composite.CombinedHistory

class HistoryGridItemContent(
    private val items: List<CombinedHistory?>,
    private val context: Context,
    private val onOpen: (CombinedHistory) -> Unit,
    private val onDelete: (CombinedHistory) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // Images are checked first, so an entry holding both images and conversations is shown as
        // an image item.
        if (item?.images?.isNotEmpty() == true) {
            // History item is an image
            HistoryImageItemView(
                images = item.images,
                onOpen = HistoryGridImageOpenAction(
                    onOpen = onOpen,
                    history = item
                ),
                onDelete = HistoryGridImageDeleteAction(
                    onDelete = onDelete,
                    history = item
                )
            )
        } else if (item?.convos?.isNotEmpty() == true) {
            // History item is a conversation
            HistoryConvoItemView(
                context = context,
                history = item.history,
                convos = item.convos,
                onOpen = HistoryGridConvoOpenAction(
                    onOpen = onOpen,
                    history = item
                ),
                onDelete = HistoryGridConvoDeleteAction(
                    onDelete = onDelete,
                    history = item
                )
            )
        }
    }

}
