/*
 * Does nothing when called; a shared no-argument callback with no state.
 */
package com.dortevio.rizz.compose.onboarding

private object DefaultPreviewEmptyAction6 : () -> Unit {
    override fun invoke() {}
}
