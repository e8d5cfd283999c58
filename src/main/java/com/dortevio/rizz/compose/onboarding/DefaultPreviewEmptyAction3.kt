/*
 * Empty () -> Unit implementation; invoking it has no side effects and returns Unit.
 */
package com.dortevio.rizz.compose.onboarding

private object DefaultPreviewEmptyAction3 : () -> Unit {
    override fun invoke() {}
}
