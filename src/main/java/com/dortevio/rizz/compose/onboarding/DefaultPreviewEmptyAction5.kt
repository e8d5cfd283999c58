/*
 * Singleton function object whose invoke body is empty, so every call has no effect.
 */
package com.dortevio.rizz.compose.onboarding

private object DefaultPreviewEmptyAction5 : () -> Unit {
    override fun invoke() {}
}
