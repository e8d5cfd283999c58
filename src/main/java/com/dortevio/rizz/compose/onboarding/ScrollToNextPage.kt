package com.dortevio.rizz.compose.onboarding

import androidx.compose.foundation.pager.PagerState

/**
 * Suspends until the scroll animation finishes, so call it from a coroutine.
 */
suspend fun scrollToNextPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
}
