/*
 * Handles a gender pick by forwarding it to onGenderButtonClick synchronously, then launching a
 * coroutine that animates the pager one page forward.
 */
package com.dortevio.rizz.compose.onboarding

import androidx.compose.foundation.pager.PagerState

import com.dortevio.rizz.viewmodels.Gender

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class OnboardingGenderAction(
    private val onGenderButtonClick: (Gender) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val pagerState: Ref.ObjectRef<PagerState>
) : (Gender) -> Unit {
    override fun invoke(it: Gender) {
        onGenderButtonClick(it)
        coroutineScope.launch {
            // The Ref and currentPage are read inside the coroutine, so the target is computed
            // when it runs, e.g. page 2 scrolls to 3.
            pagerState.element.animateScrollToPage(pagerState.element.currentPage + 1)
        }
    }
}
