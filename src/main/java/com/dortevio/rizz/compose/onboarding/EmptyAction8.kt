/*
 * Empty function object that fills a () -> Unit slot without any behaviour.
 */
package com.dortevio.rizz.compose.onboarding

private object EmptyAction8 : () -> Unit {
    override fun invoke() {}
}
