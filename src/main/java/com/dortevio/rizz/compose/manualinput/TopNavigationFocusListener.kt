package com.dortevio.rizz.compose.manualinput

import androidx.compose.ui.focus.FocusState

/**
 * A single shared instance, since it holds no state of its own.
 */
internal object TopNavigationFocusListener : (FocusState) -> Unit {
    // Reads the focus state but does not react to it.
    override fun invoke(focusState: FocusState) {
        focusState.isFocused
    }
}
