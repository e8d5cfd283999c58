/*
 * Exposes the view model's NSFW toggle as a no-argument function that calls onNsfwToggleClick.
 */
package com.dortevio.rizz.compose.manualinput

import com.dortevio.rizz.viewmodels.ManualInputViewModel

class ManualInputNsfwToggleClick(private val viewModel: ManualInputViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.onNsfwToggleClick()
    }
}
