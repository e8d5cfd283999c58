/*
 * Wraps a back-click callback in a function object that forwards each call.
 */
package com.dortevio.rizz.compose.manualinput

private class BackClickAction(private val onBackClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onBackClick()
    }
}
