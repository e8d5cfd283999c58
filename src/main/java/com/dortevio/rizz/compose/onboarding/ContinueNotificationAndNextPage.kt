/*
 * Runs two callbacks as one action: the notification continue handler first, then the page
 * advance.
 */
package com.dortevio.rizz.compose.onboarding

class ContinueNotificationAndNextPage(
    private val onContinueNotificationClick: () -> Unit,
    private val onNextPage: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onContinueNotificationClick()
        onNextPage()
    }
}
