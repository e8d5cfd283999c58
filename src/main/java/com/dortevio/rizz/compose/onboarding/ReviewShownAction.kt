/*
 * Reports to the held OnboardingViewModel via onReviewShown each time this callback is invoked.
 */
package com.dortevio.rizz.compose.onboarding

import com.dortevio.rizz.viewmodels.OnboardingViewModel

private class ReviewShownAction(private val viewModel: OnboardingViewModel): () -> Unit {
    override fun invoke() {
        viewModel.onReviewShown()
    }
}
