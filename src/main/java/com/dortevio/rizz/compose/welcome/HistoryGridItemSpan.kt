/*
 * Adapts a per-item span function to the grid's index-based span callback. It passes the span
 * scope through together with the item found at the index, so the span can depend on that item.
 */
package com.dortevio.rizz.compose.welcome

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class HistoryGridItemSpan(private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan, private val items: List<Any?>) : (LazyGridItemSpanScope, Int) -> GridItemSpan {

    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, items[index])
    }

}
