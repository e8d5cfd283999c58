/*
 * Adapts the view model's invite-refresh call into a () -> Unit object; each invocation calls it
 * once.
 */
package com.dortevio.rizz.compose.manualinput

import com.dortevio.rizz.viewmodels.ManualInputViewModel

internal class RefreshInvitesAction(private val viewModel: ManualInputViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onRefreshInvites()
    }
}
