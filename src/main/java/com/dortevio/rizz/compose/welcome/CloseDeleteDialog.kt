/*
 * Hides the delete dialog by setting its shared visibility state to false.
 */
package com.dortevio.rizz.compose.welcome

import androidx.compose.runtime.MutableState

private class CloseDeleteDialog(
    private val openDeleteDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        openDeleteDialog.value = false
    }
}
