/*
 * Wraps the view model's onEmailClick call as a no-argument click handler.
 */
package com.dortevio.rizz.compose.signin

import com.dortevio.rizz.viewmodels.SignInViewModel

class EmailClick(
    private val viewModel: SignInViewModel
): () -> Unit {
    override fun invoke() {
        viewModel.onEmailClick()
    }
}
