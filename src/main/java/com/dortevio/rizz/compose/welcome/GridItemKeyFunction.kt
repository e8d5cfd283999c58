/*
 * Turns a per-item key function into an index-based one by looking the item up in items.
 */
package com.dortevio.rizz.compose.welcome

private class GridItemKeyFunction(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        key(items[index])
}
