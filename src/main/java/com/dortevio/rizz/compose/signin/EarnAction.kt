package com.dortevio.rizz.compose.signin

import com.dortevio.rizz.viewmodels.StateViewModel

/**
 * Shows the affiliate view from the sign-in screen.
 */
class EarnAction(
    private val state: StateViewModel,
) : () -> Unit {
    override fun invoke() {
        // Tracked only when mixpanel is non-null; the view is shown either way.
        state.mixpanel?.track("Tap: SignInScreen - Earn")
        state.setShowAffiliateView(true, 640)
    }
}
