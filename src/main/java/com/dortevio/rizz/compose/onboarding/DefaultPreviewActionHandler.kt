/*
 * Accepts an action callback and discards it without running or storing it.
 */
package com.dortevio.rizz.compose.onboarding

private object DefaultPreviewActionHandler : (() -> Unit) -> Unit {
    override fun invoke(action: () -> Unit) {}
}
