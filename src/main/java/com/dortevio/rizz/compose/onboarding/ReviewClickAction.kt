/*
 * Wraps a review callback as a function object that forwards each invocation.
 */
package com.dortevio.rizz.compose.onboarding

class ReviewClickAction(private val onReviewClick: () -> Unit): () -> Unit {

    override fun invoke() {
        onReviewClick()
    }
}
