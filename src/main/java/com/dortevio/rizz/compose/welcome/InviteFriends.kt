/*
 * A no-argument callback that forwards each call to the view model's inviteFriends.
 */
package com.dortevio.rizz.compose.welcome

import com.dortevio.rizz.viewmodels.HistoryViewModel

private class InviteFriends(
    private val viewModel: HistoryViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.inviteFriends()
}
