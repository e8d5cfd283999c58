/*
 * Adapts the intro video screen to the shape of a navigation composable destination, which is
 * handed an animated scope and a back stack entry. RizzApp remembers one instance for each time
 * the destination is composed.
 */
package com.dortevio.rizz.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.dortevio.rizz.compose.introvideo.IntroVideoScreen
import com.dortevio.rizz.compose.navigation.RizzNavigationActions

/**
 * Holds the navigation actions and hands them to the intro video screen each time it is invoked.
 */
class IntroVideoDestinationContent(private val navigationActions: RizzNavigationActions) {
    /**
     * The animated scope goes unused as well.
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Renders the intro video screen for every destination, whatever the back stack entry
        // holds.
        IntroVideoScreen(navigationActions)
    }
}
