/*
 * Wraps the view model as a no-argument callback that forwards each call to inviteFriends.
 */
package com.dortevio.rizz.compose.paywall

import com.dortevio.rizz.viewmodels.PaywallImmediateViewModel

private class InviteAction(
    private val viewModel: PaywallImmediateViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.inviteFriends()
    }
}
