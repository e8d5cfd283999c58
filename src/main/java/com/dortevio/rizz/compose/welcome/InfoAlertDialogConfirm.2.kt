package com.dortevio.rizz.compose.welcome

/**
 * Confirm action for the info dialog; delegates to onConfirmation unchanged.
 */
class InfoAlertDialogConfirm(
    private val onConfirmation: () -> Unit
) : () -> Unit {
    override fun invoke() = onConfirmation()
}
