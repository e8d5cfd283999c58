package com.dortevio.rizz.compose.signin

import android.content.Context
import com.dortevio.rizz.viewmodels.StateViewModel

/**
 * Opens the contact email/help flow from the sign-in screen.
 */
class ContactUsAction(
    private val state: StateViewModel,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // Tracking is skipped when mixpanel is null, but contactUs still runs.
        state.mixpanel?.track("Tap: SignInScreen - Email")
        state.contactUs(context)
    }
}
