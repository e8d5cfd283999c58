/*
 * Turns a click into a view model call carrying the conversation list, read from Compose state at
 * click time rather than when the action is built.
 */
package com.dortevio.rizz.compose.manualinput

import androidx.compose.runtime.State
import com.dortevio.rizz.database.entity.HistoryConvo
import com.dortevio.rizz.viewmodels.ManualInputViewModel

internal class MoreConvosClickAction(
    private val convoItemsState: State<List<HistoryConvo>?>,
    private val viewModel: ManualInputViewModel
) : () -> Unit {

    override fun invoke() {
        // If the state holds null, the click does nothing and the view model is not called.
        val convoItems = convoItemsState.value ?: return
        viewModel.onMoreClick(convoItems.toTypedArray())
    }
}
