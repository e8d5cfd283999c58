/*
 * Saves an edited conversation item and mirrors the change in the observed list. An item whose
 * what is empty is deleted instead.
 */
package com.dortevio.rizz.viewmodels

import com.dortevio.rizz.database.entity.HistoryConvo
import com.dortevio.rizz.extensions.update

suspend fun StateViewModel.updateConvoItemAsync(convoItem: HistoryConvo) {
    if (convoItem.what == "") {
        historyConvoDao?.delete(convoItem)
        _convoItems.postValue(convoItems.value?.toMutableList()?.apply { remove(convoItem) })
    } else {
        convoItem.updated_at = System.currentTimeMillis()
        historyConvoDao?.update(convoItem)
        // If the list is null or the item is not in it (index -1), nothing is posted.
        val index = convoItems.value?.indexOf(convoItem)
        index?.let { if (it >= 0) _convoItems.postValue(convoItems.value?.update(it, convoItem)) }
    }
}
