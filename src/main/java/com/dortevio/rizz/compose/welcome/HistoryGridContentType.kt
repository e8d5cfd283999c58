/*
 * Adapts a per-item content-type function to the grid's index-based form by applying it to the
 * item at each index.
 */
package com.dortevio.rizz.compose.welcome

class HistoryGridContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // The index must lie within items, or the list lookup throws.
        return contentType(items[index])
    }
    
}
