/*
 * Drives the onboarding screen through the shared StateViewModel. It stores the chosen gender and
 * the finished flag as preferences, moves navigation backward or forward from the Onboarding
 * destination, and switches the pre-rating prompt on or off.
 */
package com.dortevio.rizz.viewmodels

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.compose.navigation.Destinations
import javax.inject.Inject

class OnboardingViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    application: Application
) : ViewModel() {
    private final val TAG = "ONBOARDING-LOG"
    /**
     * Throws when MainActivity.stateViewModel is still null at construction.
     */
    val state: StateViewModel = MainActivity.stateViewModel!!

    val currentDestination: Destinations = Destinations.Onboarding

    val showPreRating: LiveData<Boolean> = state.showPreRating

    val context: Context = application.applicationContext

    // FUNCTIONS

    fun onBackClick() {
        state.emitPreviousScreenNavigationEvent(currentDestination)
    }

    /**
     * The finished flag is stored before navigating forward.
     */
    fun onOnboardingExit() {
        state.onboardingScreenFinishedPref.updateData(true)
        state.emitNextScreenNavigationEvent(currentDestination)
    }

    fun setShowPreRating(value: Boolean) {
        state.setShowPreRating(value)
    }

    fun onGenderButtonClick(gender: Gender) {
        // The choice is written as a preference, so it persists past this screen.
        state.genderPref.updateData(gender)
    }

    /**
     * These two handlers only set showPreRating to a fixed value, while setShowPreRating accepts
     * either.
     */
    fun onReviewShown() {
        state.setShowPreRating(true)
    }

    fun onReviewCloseClicked() {
        state.setShowPreRating(false)
    }
}
