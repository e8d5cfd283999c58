/*
 * Wraps a back-click callback as a function object that forwards each call unchanged.
 */
package com.dortevio.rizz.compose.paywall

class BackAction(private val onBackClick: () -> Unit) : () -> Unit {
    override fun invoke() = onBackClick()
}
