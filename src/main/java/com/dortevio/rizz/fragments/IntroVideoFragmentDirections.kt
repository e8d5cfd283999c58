/*
 * Exposes one factory for a NavDirections value that carries only the clear_back_stack action id
 * and no arguments.
 */
package com.dortevio.rizz.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dortevio.rizz.R

class IntroVideoFragmentDirections private constructor() {
  companion object {
    fun clearBackStack(): NavDirections = ActionOnlyNavDirections(R.id.clear_back_stack)
  }
}
