/*
 * Wraps a no-argument delete callback as a function object that forwards every call unchanged.
 */
package com.dortevio.rizz.compose.welcome

class HistoryConvoItemDeleteAction(private val onDelete: () -> Unit) : () -> Unit {

    override fun invoke() {
        onDelete()
    }

}
