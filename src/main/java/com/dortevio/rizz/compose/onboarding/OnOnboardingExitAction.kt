/*
 * Calls onOnboardingExit on the OnboardingViewModel supplied at construction each time it is
 * invoked.
 */
package com.dortevio.rizz.compose.onboarding

import com.dortevio.rizz.viewmodels.OnboardingViewModel

private class OnOnboardingExitAction (private val viewModel: OnboardingViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onOnboardingExit()
    }
}
