package com.dortevio.rizz.compose.welcome

// Default item key: null lets the grid key items by position.
private object GridNullKeyFunction : (Any?) -> Any? {
    /**
     * Returning null for every item keys the item by its position, so item state stays with the
     * slot when the list is reordered.
     */
    override fun invoke(item: Any?): Any? =
        null
}
