/*
 * Gates the upload click on remaining credits, showing the paywall instead when none remain.
 */
package com.dortevio.rizz.compose.welcome

import com.dortevio.rizz.utilities.calcCreditsLeft
import com.dortevio.rizz.viewmodels.StateViewModel

private class UploadClickAction(
    private val state: StateViewModel,
    private val onUploadClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Zero or negative credits, for example 0 or -1, set the paywall flag, and onUploadClick
        // is not called.
        if (calcCreditsLeft() <= 0) {
            state.setShowPaywall(true)
        } else {
            onUploadClick()
        }
    }
}
