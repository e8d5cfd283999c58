/*
 * Builds NavDirections for the clear_back_stack action; the private constructor leaves only the
 * companion factory.
 */
package com.dortevio.rizz.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dortevio.rizz.R

@Suppress("unused")
class OnboardingFragmentDirections private constructor() {
    companion object {
        fun clearBackStack(): NavDirections = ActionOnlyNavDirections(R.id.clear_back_stack)
    }
}
