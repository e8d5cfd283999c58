/*
 * Callable confirm handler for a delete dialog: it hides the dialog, then hands the referenced
 * history item to the delete callback.
 */
package com.dortevio.rizz.compose.welcome

import androidx.compose.runtime.MutableState
import com.dortevio.rizz.database.entity.composite.CombinedHistory
import kotlin.jvm.internal.Ref

class DeleteItemConfirm(
    private val openDeleteDialog: MutableState<Boolean>,
    private val onHistoryDeleteItemClick: (CombinedHistory) -> Unit,
    private val currentItemToDelete: Ref.ObjectRef<CombinedHistory>
) : () -> Unit {
    override fun invoke() {
        openDeleteDialog.value = false
        // The reference is read only when invoked, so the item stored there most recently is used.
        onHistoryDeleteItemClick(currentItemToDelete.element)
    }
}
