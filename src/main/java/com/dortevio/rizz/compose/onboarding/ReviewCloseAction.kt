/*
 * Invokes onReviewCloseClicked on the OnboardingViewModel given at construction whenever this
 * callback runs.
 */
package com.dortevio.rizz.compose.onboarding

import com.dortevio.rizz.viewmodels.OnboardingViewModel

private class ReviewCloseAction(private val viewModel: OnboardingViewModel): () -> Unit {
    override fun invoke() {
        viewModel.onReviewCloseClicked()
    }
}
