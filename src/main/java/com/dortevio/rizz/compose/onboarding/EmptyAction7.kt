/*
 * Singleton no-argument callback with an empty body, so invoking it changes nothing.
 */
package com.dortevio.rizz.compose.onboarding

private object EmptyAction7 : () -> Unit {
    override fun invoke() {}
}
