/*
 * Reads the shared MutableState on every call and runs whatever callback it currently holds.
 */
package com.dortevio.rizz.compose.onboarding

import androidx.compose.runtime.MutableState

private class NextPageAction2(private var delegate: MutableState<() -> Unit>) : () -> Unit {
    override fun invoke() {
        delegate.value()
    }
}
