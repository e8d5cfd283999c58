/*
 * Wraps a no-argument image delete callback as a function object that forwards every call.
 */
package com.dortevio.rizz.compose.welcome

class HistoryImageDeleteAction(private val onDelete: () -> Unit) : () -> Unit {

    override fun invoke() {
        onDelete()
    }

}
