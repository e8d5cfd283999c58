/*
 * Stores the passed callback into the shared MutableState, replacing the previous value, so later
 * reads return this action.
 */
package com.dortevio.rizz.compose.onboarding

import androidx.compose.runtime.MutableState

private class SetNextPageAction(private var delegate: MutableState<() -> Unit>): (() -> Unit) -> Unit {
    override fun invoke(action: () -> Unit) {
        delegate.value = action
    }
}
