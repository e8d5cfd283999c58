/*
 * Looks up the delegate's value on every call, so callbacks swapped in later are used.
 */
package com.dortevio.rizz.compose.onboarding

import androidx.compose.runtime.MutableState

/** Runs the current next-page callback. */
class InvokeNextPageAction(
    private val onNextPageDelegate: MutableState<Function0<Unit>>
) : Function0<Unit> {
    override fun invoke() {
        onNextPageDelegate.value.invoke()
    }
}
