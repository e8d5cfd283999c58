package com.dortevio.rizz.compose.signin

/**
 * Calls the existing onBackClick handler when the back button is clicked.
 */
private class SignInScreenOldBackAction(
    private val onBackClick: () -> Unit,
) : () -> Unit {
    /**
     * Delegates straight to onBackClick, with no tracking or state change of its own.
     */
    override fun invoke() {
        onBackClick()
    }
}
