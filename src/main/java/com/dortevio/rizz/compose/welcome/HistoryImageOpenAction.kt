/*
 * Wraps a no-argument image open callback as a function object that forwards every call.
 */
package com.dortevio.rizz.compose.welcome

class HistoryImageOpenAction(private val onOpen: () -> Unit) : () -> Unit {

    override fun invoke() {
        onOpen()
    }

}
