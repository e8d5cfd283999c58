/*
 * Combines two callbacks into one no-argument function value that calls both in sequence.
 */
package com.dortevio.rizz.compose.onboarding

class ContinueNotificationAndNextPageAction(private val onContinueNotificationClick: () -> Unit, private val onNextPage: () -> Unit) :
    () -> Unit {

    override fun invoke() {
        // Runs before onNextPage, so if it throws, the page never advances.
        onContinueNotificationClick()
        onNextPage()
    }
}
