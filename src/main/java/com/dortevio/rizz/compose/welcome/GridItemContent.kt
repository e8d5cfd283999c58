/*
 * Draws one lazy-grid cell from a list of combined history entries. It picks between an image view
 * and a conversation view, and binds that entry to the shared open and delete callbacks. Entries
 * with images always use the image view. Entries without images fall back to conversations. A null
 * entry, or one with neither images nor conversations, draws nothing in its cell.
 */
package com.dortevio.rizz.compose.welcome

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.dortevio.rizz.database.entity.HistoryImage
import com.dortevio.rizz.database.entity.composite.CombinedHistory

private class GridItemContent(
    private val items: List<CombinedHistory?>,
    private val context: Context,
    private val onOpen: (history: CombinedHistory) -> Unit,
    private val onDelete: (history: CombinedHistory) -> Unit
) {
    @Composable
    public fun LazyGridItemScope.Item(index: Int) {
        // Index must lie within items, or the list lookup throws.
        val item: CombinedHistory? = items[index]

        if (item != null) {
            val images: List<HistoryImage?>? = item.images

            // An empty image list counts the same as null, so such entries go on to the
            // conversation check.
            if (images != null && images.isNotEmpty()) {
                HistoryImageItemView(
                    images = item.images,
                    onOpen = GridImageOpenAction(history = item, onOpen = onOpen),
                    onDelete = GridImageDeleteAction(history = item, onDelete = onDelete),
                )
            } else {
                val convos = item.convos

                // If this check also fails, no composable is emitted for the cell.
                if (convos != null && convos.isNotEmpty()) {
                    HistoryConvoItemView(
                        context,
                        history = item.history,
                        convos = item.convos,
                        onOpen = GridConvoOpenAction(history = item, onOpen = onOpen),
                        onDelete = GridConvoDeleteAction(
                            history = item,
                            onDelete = onDelete
                        ),
                    )
                }
            }
        }
    }
}
