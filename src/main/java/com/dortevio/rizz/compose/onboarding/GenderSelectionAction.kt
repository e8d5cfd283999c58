/*
 * Combines the gender callback with a pager step: the callback runs synchronously, then a
 * coroutine animates one page forward.
 */
package com.dortevio.rizz.compose.onboarding

import androidx.compose.foundation.pager.PagerState
import com.dortevio.rizz.viewmodels.Gender
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Reports the chosen gender and scrolls the pager to the next page. */
class GenderSelectionAction(
    private val onGenderButtonClick: Function1<Gender, Unit>,
    private val coroutineScope: CoroutineScope,
    private val pagerState: Ref.ObjectRef<PagerState>
) : Function1<Gender, Unit> {
    override fun invoke(gender: Gender) {
        onGenderButtonClick(gender)
        // Scrolling is launched in the scope because animateScrollToPage suspends; invoke returns
        // before the animation ends.
        coroutineScope.launch {
            val state = pagerState.element
            state.animateScrollToPage(pagerState.element.currentPage + 1)
        }
    }
}
