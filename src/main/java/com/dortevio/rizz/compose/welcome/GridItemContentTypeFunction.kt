/*
 * Turns a per-item content-type function into the index-based form the grid calls, by looking the
 * item up in items.
 */
package com.dortevio.rizz.compose.welcome

private class GridItemContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
