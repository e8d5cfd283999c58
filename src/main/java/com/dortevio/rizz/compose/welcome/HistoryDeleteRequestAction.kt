/*
 * Turns a delete request for a history entry into screen state: it raises the delete dialog flag
 * and remembers which entry that dialog should act on.
 */
package com.dortevio.rizz.compose.welcome

import androidx.compose.runtime.MutableState
import com.dortevio.rizz.database.entity.composite.CombinedHistory
import kotlin.jvm.internal.Ref

class HistoryDeleteRequestAction(private val openDeleteDialog: MutableState<Boolean>, private val currentItemToDelete: Ref.ObjectRef<CombinedHistory?>) : (CombinedHistory) -> Unit {

    override fun invoke(item: CombinedHistory) {
        openDeleteDialog.value = true
        currentItemToDelete.element = item
    }

}
