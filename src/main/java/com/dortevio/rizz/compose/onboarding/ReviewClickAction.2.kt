package com.dortevio.rizz.compose.onboarding

/**
 * Forwards the tap unchanged to the supplied review callback, adding no tracking.
 */
class ReviewClickAction(private val onReviewClick: () -> Unit) : () -> Unit {
    override fun invoke() = onReviewClick()
}
