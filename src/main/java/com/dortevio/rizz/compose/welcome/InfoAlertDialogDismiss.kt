/*
 * Wraps the dismiss-request callback so it runs when this is invoked.
 */
package com.dortevio.rizz.compose.welcome

private class InfoAlertDialogDismiss(
    private val onDismissRequest: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onDismissRequest()
    }
}
