/*
 * Wraps a no-argument open callback as a function object that forwards every call unchanged.
 */
package com.dortevio.rizz.compose.welcome

class HistoryConvoItemOpenAction(private val onOpen: () -> Unit) : () -> Unit {

    override fun invoke() {
        onOpen()
    }
    
}
