/*
 * Builds a no-argument navigation action for the clear_back_stack action id.
 */
package com.dortevio.rizz.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dortevio.rizz.R

class SignInFragmentDirections private constructor() {
    companion object {
        fun clearBackStack(): NavDirections = ActionOnlyNavDirections(R.id.clear_back_stack)
    }
}
