/*
 * Stores the measured width of the upload button in shared state each time layout coordinates are
 * reported.
 */
package com.dortevio.rizz.compose.welcome

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class UploadButtonWidthAction(private val density: Density, private val uploadScreenshotButtonWidth: MutableState<Dp>) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Layout size is measured in pixels, so at density 2.0 a width of 300 px is stored as 150
        // dp.
        uploadScreenshotButtonWidth.value = with(density) { coordinates.size.width.toDp() }
    }
}
