package com.dortevio.rizz.compose.onboarding

import com.dortevio.rizz.viewmodels.Gender
import com.dortevio.rizz.viewmodels.StateViewModel

/** Stores the chosen gender in the preferences. */
class GenderPrefUpdateAction(
    private val state: StateViewModel
) : Function1<Gender, Unit> {
    override fun invoke(gender: Gender) {
        state.genderPref.updateData(gender)
    }
}
