package com.dortevio.rizz.compose.welcome

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

private class UploadButtonWidthAction(
    private val density: Density,
    private val uploadScreenshotButtonWidth: MutableState<Dp>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        // Converts the measured pixel size to Dp with the current density, and it runs again on
        // every layout change.
        uploadScreenshotButtonWidth.value = with(density) { it.size.height.toDp() }
    }
}
