/*
 * Wraps the logo click callback as a function object, forwarding each call.
 */
package com.dortevio.rizz.compose.welcome

private class LogoClickAction(private val onLogoClick: () -> Unit) : () -> Unit {
    override fun invoke() =
        onLogoClick()
}
