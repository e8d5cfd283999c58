/*
 * Calls the callback held in the MutableState at invoke time, so later reassignments take effect.
 */
package com.dortevio.rizz.compose.onboarding

import androidx.compose.runtime.MutableState

private class NextPageAction1(private var delegate: MutableState<() -> Unit>) : () -> Unit {
    override fun invoke() {
        delegate.value()
    }
}
