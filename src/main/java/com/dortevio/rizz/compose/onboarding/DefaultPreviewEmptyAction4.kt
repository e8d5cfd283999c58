/*
 * No-op callback object that satisfies a () -> Unit parameter without doing anything.
 */
package com.dortevio.rizz.compose.onboarding

private object DefaultPreviewEmptyAction4 : () -> Unit {
    override fun invoke() {}
}
