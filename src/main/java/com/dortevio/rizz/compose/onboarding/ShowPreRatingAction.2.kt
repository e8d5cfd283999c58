package com.dortevio.rizz.compose.onboarding

import com.dortevio.rizz.viewmodels.StateViewModel

/** Shows the pre-rating prompt. */
class ShowPreRatingAction(
    private val state: StateViewModel
) : Function0<Unit> {
    override fun invoke() {
        // Only sets the flag to true, and HidePreRatingAction is what sets it back.
        state.setShowPreRating(true)
    }
}
