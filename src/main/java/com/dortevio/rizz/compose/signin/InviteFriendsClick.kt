/*
 * Wraps the view model's inviteFriends call as a no-argument click handler.
 */
package com.dortevio.rizz.compose.signin

import com.dortevio.rizz.viewmodels.SignInViewModel

class InviteFriendsClick(
    private val viewModel: SignInViewModel
): () -> Unit {
    override fun invoke() {
        viewModel.inviteFriends()
    }
}
