/*
 * Key function that returns null for every item, so no item gets a custom key.
 */
package com.dortevio.rizz.compose.welcome

object HistoryGridDefaultKey : (Any?) -> Any? {

    override fun invoke(item: Any?): Any? {
        return null
    }

}
