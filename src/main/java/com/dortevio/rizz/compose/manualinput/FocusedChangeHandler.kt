/*
 * Supplies a stateless focus-change callback that can be passed wherever a (FocusState) -> Unit is
 * expected.
 */
package com.dortevio.rizz.compose.manualinput

import androidx.compose.ui.focus.FocusState

object FocusedChangeHandler: (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        focusState.isFocused
    }
}
