/*
 * Callable dismiss handler that only hides the delete dialog by clearing its shared visibility
 * flag.
 */
package com.dortevio.rizz.compose.welcome

import androidx.compose.runtime.MutableState

class DismissDeleteDialog(
    private val openDeleteDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        openDeleteDialog.value = false
    }
}
