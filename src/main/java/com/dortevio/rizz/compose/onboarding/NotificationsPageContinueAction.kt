/*
 * Runs the onContinueClick callback given at construction each time it is invoked.
 */
package com.dortevio.rizz.compose.onboarding

private class NotificationsPageContinueAction(private val onContinueClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onContinueClick()
    }
}
