/*
 * Sets the pre-rating flag to true on the given StateViewModel; HidePreRatingAction clears it.
 */
package com.dortevio.rizz.compose.onboarding

import com.dortevio.rizz.viewmodels.StateViewModel

/** Shows the pre-rating prompt. */
class ShowPreRatingAltAction(
    private val state: StateViewModel
) : Function0<Unit> {
    override fun invoke() {
        state.setShowPreRating(true)
    }
}
