/*
 * Wraps the view model's onEarnClick call as a no-argument click handler.
 */
package com.dortevio.rizz.compose.signin

import com.dortevio.rizz.viewmodels.SignInViewModel

class EarnClick(
    private val viewModel: SignInViewModel
): () -> Unit {
    override fun invoke() {
        viewModel.onEarnClick()
    }
}
