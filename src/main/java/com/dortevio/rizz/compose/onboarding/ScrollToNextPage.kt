/*
 * Animates a pager forward by one page, given either the state itself or a reference holding it.
 */
package com.dortevio.rizz.compose.onboarding

import androidx.compose.foundation.pager.PagerState
import kotlin.jvm.internal.Ref

suspend fun scrollToNextPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
}

suspend fun scrollToNextPage(pagerState: Ref.ObjectRef<PagerState>) {
    // Reads element when called, so it acts on whatever state the reference holds at that moment.
    pagerState.element.animateScrollToPage(pagerState.element.currentPage + 1)
}
