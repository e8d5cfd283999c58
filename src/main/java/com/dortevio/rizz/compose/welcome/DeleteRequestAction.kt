/*
 * Handles a delete request for one history item by opening the confirmation dialog flag and
 * storing which item was chosen.
 */
package com.dortevio.rizz.compose.welcome

import androidx.compose.runtime.MutableState
import com.dortevio.rizz.database.entity.composite.CombinedHistory
import kotlin.jvm.internal.Ref

private class DeleteRequestAction(
    private val openDeleteDialog: MutableState<Boolean>,
    private val currentItemToDelete: Ref.ObjectRef<CombinedHistory?>
) : (CombinedHistory) -> Unit {
    override fun invoke(historyItem: CombinedHistory) {
        // Each call overwrites any earlier stored item, so only the latest request is kept.
        openDeleteDialog.value = true
        currentItemToDelete.element = historyItem
    }
}
