/*
 * Wraps a no-argument image open callback as a function object, forwarding each call.
 */
package com.dortevio.rizz.compose.welcome

private class ImageOpenAction(private val onOpen: () -> Unit) : () -> Unit {
    override fun invoke() =
        onOpen()
}
