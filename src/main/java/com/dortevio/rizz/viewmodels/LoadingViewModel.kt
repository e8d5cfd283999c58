/*
 * Handles user actions on the loading screen by forwarding them to the shared state object from
 * MainActivity: going back, refreshing or sharing invites, contacting support, and retrying after
 * a payment loading failure. A retry clears the error flag before fetching offers again. The error
 * value is read once at construction from the shared state.
 */
package com.dortevio.rizz.viewmodels

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.compose.navigation.Destinations
import com.dortevio.rizz.utilities.PurchasesUtil
import javax.inject.Inject

    class LoadingViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    application: Application
): ViewModel() {
    val state = MainActivity.stateViewModel!!
    val currentDestination = Destinations.Loading
    val context = application.applicationContext
    /**
     * Holds the reference the shared state exposes at construction; reassigning this var would not
     * change the shared state.
     */
    var paymentLoadingError = state.paymentLoadingError

    fun onBackClick() {
        state.emitPreviousScreenNavigationEvent(currentDestination)
    }

    fun onRefreshInvites() {
        state.mixpanel?.track("Tap: Invite - Refresh Count")
        state.refreshShareLinkResults(context)
    }

    fun inviteFriends() {
        state.mixpanel?.track("Tap: Share")
        state.inviteFriends(context)
    }

    fun onRetryClick() {
        // The error flag is cleared before the fetch, so a new failure can set it again.
        state.setPaymentLoadingError(false)
        PurchasesUtil.fetchOffers(context, state)
    }

    fun onEmailClick() {
        state.mixpanel?.track("Tap: LoadingScreen - Email")
        state.contactUs(context)
    }
}
