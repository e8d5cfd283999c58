/*
 * Wraps a no-argument delete callback as a function object, forwarding each call.
 */
package com.dortevio.rizz.compose.welcome

private class ConvoItemDeleteAction(private val onDelete: () -> Unit) : () -> Unit {
    override fun invoke() =
        onDelete()
}
