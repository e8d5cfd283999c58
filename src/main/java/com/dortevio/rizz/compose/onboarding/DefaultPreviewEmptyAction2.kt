/*
 * Stateless singleton callback that does nothing when invoked, for any number of calls.
 */
package com.dortevio.rizz.compose.onboarding

private object DefaultPreviewEmptyAction2 : () -> Unit {
    override fun invoke() {}
}
