/*
 * Overwrites the callback; an InvokeNextPageAction sharing this MutableState runs the new one on
 * its next call.
 */
package com.dortevio.rizz.compose.onboarding

import androidx.compose.runtime.MutableState

/** Replaces the next-page callback. */
class NextPageSetterAction(
    private val onNextPageDelegate: MutableState<Function0<Unit>>
) : Function1<Function0<Unit>, Unit> {
    override fun invoke(it: Function0<Unit>) {
        onNextPageDelegate.value = it
    }
}
