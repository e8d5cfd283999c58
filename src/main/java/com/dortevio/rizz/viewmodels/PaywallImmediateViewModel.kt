/*
 * Backs the immediate paywall screen by deriving the trial flag and trial length from the shared
 * payment product and by listing the packages of the current offering. Purchase success, restore
 * and the close button all end in onCloseClick. That method sets the close flag on the shared
 * state and then navigates forward from PaywallImmediate. Invite, contact and affiliate actions go
 * straight to the shared StateViewModel.
 */
package com.dortevio.rizz.viewmodels

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.revenuecat.purchases.Package
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.compose.navigation.Destinations
import com.dortevio.rizz.data.response.BypassNotification
import javax.inject.Inject

class PaywallImmediateViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    application: Application
) : ViewModel() {
    /**
     * Throws when MainActivity.stateViewModel is still null at construction.
     */
    val state: StateViewModel = MainActivity.stateViewModel!!

    val currentDestination: Destinations = Destinations.PaywallImmediate

    val context: Context = application.applicationContext

    // OBSERVABLE PROPERTIES
    var paymentLoading: LiveData<Boolean> = state.paymentLoading

    var closeEnabled: LiveData<Boolean> = state.addCloseToPaywallImmediate

    var closeAlwaysOn: LiveData<BypassNotification> = state.bypassNotification

    private val paymentProduct = state.paymentProduct

    /**
     * True only when the product has a free trial option; a null product or null options give
     * false.
     */
    var isTrial: LiveData<Boolean> = paymentProduct.map {
        it?.subscriptionOptions?.freeTrial != null
    }

    /**
     * Reads the billing period value of the free trial phase, and falls back to 0 when the
     * product, its options, the trial, the phase or the period is null.
     */
    var freeTrialDays: LiveData<Int> = paymentProduct.map {
        it?.subscriptionOptions?.freeTrial?.freePhase?.billingPeriod?.value ?: 0
    }

    // REVENUE CAT
    val availablePackages: LiveData<List<Package>?> = state.offering.map { it?.availablePackages }

    // FUNCTIONS

    fun onBackClick() {
        state.emitPreviousScreenNavigationEvent(currentDestination)
    }

    fun onCloseClick() {
        // The flag is set before navigation, so the shared state already records the close when
        // the next screen appears.
        state.setAddCloseToPaywallImmediate(true, context)
        state.emitNextScreenNavigationEvent(currentDestination)
    }

    fun onRefreshInvites() {
        state.mixpanel?.track("Tap: Invite - Refresh Count")
        state.refreshShareLinkResults(context)
    }

    fun inviteFriends() {
        state.mixpanel?.track("Tap: Share")
        state.inviteFriends(context)
    }

    /**
     * selectedPackage must be a valid index into the loaded list, or get throws. If the list is
     * not loaded yet, null is passed instead. MainActivity.activity must be set, because the cast
     * throws on null. On success the paywall closes through onCloseClick, and the second callback
     * does nothing.
     */
    fun onUnlockClick(selectedPackage: Int) {
        state.mixpanel?.track("Tap: Paywall Immediate Continue")
        state.purchaseSubscription(
            context,
            MainActivity.activity as Activity,
            availablePackages?.value?.get(selectedPackage),
            isTrial.value,
            { onCloseClick() },
            {}
        )
    }

    fun onEmailClick() {
        state.mixpanel?.track("Tap: Paywall Immediate - Email")
        state.contactUs(context)
    }

    fun onEarnClick() {
        state.setShowAffiliateView(true, 640)
    }

    fun onRestoreClick() {
        // The callback given to the status check closes the paywall the same way a successful
        // purchase does.
        state.checkSubscriptionStatus(context) { onCloseClick() }
    }
}
