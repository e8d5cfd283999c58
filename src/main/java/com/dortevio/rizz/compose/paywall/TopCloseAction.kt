/*
 * Forwards each call unchanged to the close callback supplied at construction.
 */
package com.dortevio.rizz.compose.paywall

class TopCloseAction(private val onCloseClick: () -> Unit) : () -> Unit {
    override fun invoke() = onCloseClick()
}
