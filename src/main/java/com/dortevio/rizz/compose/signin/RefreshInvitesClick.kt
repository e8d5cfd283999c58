/*
 * Wraps onRefreshInvites on the view model as a no-argument click handler.
 */
package com.dortevio.rizz.compose.signin

import com.dortevio.rizz.viewmodels.SignInViewModel

class RefreshInvitesClick(
    private val viewModel: SignInViewModel
): () -> Unit {
    override fun invoke() {
        viewModel.onRefreshInvites()
    }
}
