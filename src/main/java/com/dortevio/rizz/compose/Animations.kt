/*
 * Supplies shared screen transitions and a pulsing wrapper for composables. Each transition slides
 * content by its full width or height over 300 ms. The horizontal ones move at constant speed, and
 * the vertical ones decelerate. PulsatingAnimation keeps scaling its content up and down while it
 * is enabled.
 */
package com.dortevio.rizz.compose

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale

fun defaultSlideInAnimation(): EnterTransition =
    slideInHorizontally(
        animationSpec = tween(300, easing = LinearEasing),
        initialOffsetX = { it },
    )

/**
 * Mirrors defaultSlideInAnimation: content leaves by moving one full width to the right.
 */
fun defaultSlideOutAnimation(): ExitTransition =
    slideOutHorizontally(
        animationSpec = tween(300, easing = LinearEasing),
        targetOffsetX = { it },
    )

fun defaultBottomSlideInAnimation(): EnterTransition =
    slideInVertically(
        animationSpec = tween(300, easing = FastOutSlowInEasing),
        initialOffsetY = { it },
    )

fun defaultBottomSlideOutAnimation(): ExitTransition =
    slideOutVertically(
        animationSpec = tween(300, easing = FastOutSlowInEasing),
        targetOffsetY = { it },
    )

@Composable
fun PulsatingAnimation(
    pulseFraction: Float = 1.04f,
    enabled: Boolean? = true,
    content: @Composable () -> Unit,
) {
    val infiniteTransition = rememberInfiniteTransition()
    // Oscillates between 1 and pulseFraction for 750 ms each way, because Reverse mode plays the
    // tween backward. With the default 1.04, content grows 4% and shrinks back every 1.5 s.
    val scale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = pulseFraction,
        animationSpec = infiniteRepeatable(
            animation = tween(750), // milliseconds
            repeatMode = RepeatMode.Reverse,
        ),
    )

    // The transition runs even when the pulse is disabled; a null or false value only skips the
    // scale wrapper.
    if (enabled == true) {
        Box(Modifier.scale(scale)) {
            content()
        }
    } else {
        content()
    }
}
