/*
 * Wraps the view model's onBackClick call as a no-argument click handler.
 */
package com.dortevio.rizz.compose.signin

import com.dortevio.rizz.viewmodels.SignInViewModel

class SignInBackClick(
    private val viewModel: SignInViewModel
): () -> Unit {
    override fun invoke() {
        viewModel.onBackClick()
    }
}
