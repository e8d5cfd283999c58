/*
 * Adapts a per-item key function to index-based lookup by applying it to the item at each index.
 */
package com.dortevio.rizz.compose.welcome

class HistoryGridItemKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return key(items[index])
    }

}
