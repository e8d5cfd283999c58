/*
 * Wraps a no-argument open callback as a function object, forwarding each call.
 */
package com.dortevio.rizz.compose.welcome

private class ConvoItemOpenAction(private val onOpen: () -> Unit) : () -> Unit {
    override fun invoke() =
        onOpen()
}
