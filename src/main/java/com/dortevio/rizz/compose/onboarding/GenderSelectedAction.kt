/*
 * Forwards each Gender it receives, unchanged, to onGenderButtonClick on the OnboardingViewModel
 * fixed at construction.
 */
package com.dortevio.rizz.compose.onboarding

import com.dortevio.rizz.viewmodels.Gender
import com.dortevio.rizz.viewmodels.OnboardingViewModel

private class GenderSelectedAction(private val viewModel: OnboardingViewModel) : (Gender) -> Unit {
    override fun invoke(gender: Gender) {
        viewModel.onGenderButtonClick(gender)
    }
}
