/*
 * Turns taps on the pickup-line screen into calls on the app-wide state object taken from
 * MainActivity, so this view model keeps no state of its own. Most handlers first send a Mixpanel
 * event, which is skipped when mixpanel is null, and then delegate. Next and previous differ only
 * in the GeneratePickupDirection passed to PickupModel.
 */
package com.dortevio.rizz.viewmodels

import android.app.Application
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.compose.navigation.Destinations
import com.dortevio.rizz.data.model.GeneratePickupDirection
import com.dortevio.rizz.data.model.PickupModel

import javax.inject.Inject

class PickupLinesViewModel @Inject constructor (
    savedStateHandle: SavedStateHandle,
    application: Application
) : ViewModel() {

    /**
     * Read once with !!, so MainActivity.stateViewModel must already be set when this view model
     * is built, or construction throws NullPointerException.
     */
    val state = MainActivity.stateViewModel!!

    val currentDestination = Destinations.PickupLines

    val context: Context = application.applicationContext

    /**
     * This is the state's own LiveData instance, so the screen sees updates made there without any
     * copying.
     */
    val pickupText: LiveData<String> = state.pickupText
    fun onBackClick() {
        state.emitPreviousScreenNavigationEvent(currentDestination)
    }

    fun onNextLine() {
        state.mixpanel?.track( "Tap: Next Pickup Line")
        PickupModel.generatePickup(context, state, GeneratePickupDirection.FORWARD)
    }

    fun onPreviousLine() {
        state.mixpanel?.track( "Tap: Next Previous Line")
        PickupModel.generatePickup(context, state, GeneratePickupDirection.BACK)
    }

    fun onLogoClick() {
        state.mixpanel?.track( "Tap: Logo")
        state.setShowSettings(true)
    }

    fun onPickupLineCopyClick(value: String) {
        state.mixpanel?.track( "Tap: Copy Pickup Line")
        state.copyPickup(context, value)
    }

    fun onUploadClick() {
        state.mixpanel?.track( "Tap: Upload Screenshot")
    }

    fun onRefreshInvites() {
        state.mixpanel?.track( "Tap: Invite - Refresh Count")
        state.refreshShareLinkResults(context)
    }

    fun inviteFriends() {
        state.mixpanel?.track( "Tap: Share")
        state.inviteFriends(context)
    }
}
