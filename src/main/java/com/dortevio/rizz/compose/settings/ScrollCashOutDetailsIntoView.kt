/*
 * Suspends while the given BringIntoViewRequester scrolls its attached item into view, so it must
 * be called from a coroutine.
 */
package com.dortevio.rizz.compose.settings

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester

@OptIn(ExperimentalFoundationApi::class)
suspend fun scrollCashOutDetailsIntoView(bringIntoViewRequester: BringIntoViewRequester) {
    bringIntoViewRequester.bringIntoView()
}
