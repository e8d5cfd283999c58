/*
 * Calls setShowPreRating(true) on the held OnboardingViewModel each time it is invoked; repeated
 * calls pass true again.
 */
package com.dortevio.rizz.compose.onboarding

import com.dortevio.rizz.viewmodels.OnboardingViewModel

private class ShowPreRatingAction(private val viewModel: OnboardingViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.setShowPreRating(true)
    }
}
