/*
 * No-argument function object whose invoke has no effect, usable where a callback is required.
 */
package com.dortevio.rizz.compose.onboarding

private object DefaultPreviewEmptyAction1 : () -> Unit {
    override fun invoke() {}
}
