/*
 * Confirms a history deletion by closing the dialog, then passing the referenced item to the view
 * model.
 */
package com.dortevio.rizz.compose.welcome

import androidx.compose.runtime.MutableState
import com.dortevio.rizz.database.entity.composite.CombinedHistory
import com.dortevio.rizz.viewmodels.HistoryViewModel
import kotlin.jvm.internal.Ref

private class HistoryDeleteConfirm(
    private val openDeleteDialog: MutableState<Boolean>,
    private val viewModel: HistoryViewModel,
    private val currentItemToDelete: Ref.ObjectRef<CombinedHistory>,
) : () -> Unit {
    override fun invoke() {
        openDeleteDialog.value = false
        // The reference is read at click time, so its latest item is deleted.
        viewModel.onHistoryDeleteItemClick(currentItemToDelete.element)
    }
}
