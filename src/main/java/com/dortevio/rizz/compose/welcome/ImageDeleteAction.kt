/*
 * Wraps a no-argument image delete callback as a function object, forwarding each call.
 */
package com.dortevio.rizz.compose.welcome

private class ImageDeleteAction(private val onDelete: () -> Unit) : () -> Unit {
    override fun invoke() =
        onDelete()
}
