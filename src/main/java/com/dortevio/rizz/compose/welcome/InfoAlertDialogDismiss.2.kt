package com.dortevio.rizz.compose.welcome

/**
 * Dismiss action for the info dialog; delegates to onDismissRequest unchanged.
 */
class InfoAlertDialogDismiss(
    private val onDismissRequest: () -> Unit
) : () -> Unit {
    override fun invoke() = onDismissRequest()
}
