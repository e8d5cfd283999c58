/*
 * Wraps the confirmation callback so it runs when this is invoked.
 */
package com.dortevio.rizz.compose.welcome

private class InfoAlertDialogConfirm(
    private val onConfirmation: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onConfirmation()
    }
}
