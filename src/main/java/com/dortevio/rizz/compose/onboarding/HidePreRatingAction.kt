/*
 * Clears the pre-rating flag on the given StateViewModel; ShowPreRatingAltAction sets it to true.
 */
package com.dortevio.rizz.compose.onboarding

import com.dortevio.rizz.viewmodels.StateViewModel

/** Hides the pre-rating prompt. */
class HidePreRatingAction(
    private val state: StateViewModel
) : Function0<Unit> {
    override fun invoke() {
        state.setShowPreRating(false)
    }
}
