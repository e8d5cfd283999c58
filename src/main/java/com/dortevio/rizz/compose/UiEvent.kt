/*
 * Models navigation requests as a closed set: a move between two destinations, or a step forward
 * or back from one.
 */
package com.dortevio.rizz.compose

import com.dortevio.rizz.compose.navigation.Destinations

sealed class UiEvent {

    data class Navigate(
        val from: Destinations,
        val to: Destinations,
    ) : UiEvent()

    data class NavigateToNextScreen(
        val from: Destinations,
    ) : UiEvent()

    data class NavigateToPreviousScreen(
        val from: Destinations,
    ) : UiEvent()
}
