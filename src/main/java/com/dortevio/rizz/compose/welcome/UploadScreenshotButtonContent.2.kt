package com.dortevio.rizz.compose.welcome

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import com.dortevio.rizz.viewmodels.StateViewModel

/**
 * Composable content wrapper that records the button's laid-out width in
 * uploadScreenshotButtonWidth, so other layout can size itself to match the button.
 */
class UploadScreenshotButtonContent(
    private val model: StateViewModel,
    private val onUploadClick: () -> Unit,
    private val density: Density,
    private val uploadScreenshotButtonWidth: MutableState<Dp>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Stores the laid-out button width in dp
        val widthTrackingCallback = remember(density) {
            { coordinates: LayoutCoordinates ->
                uploadScreenshotButtonWidth.value = with(density) { coordinates.size.width.toDp() }
            }
        }
        // The width callback reruns whenever the button's global layout changes, so the stored
        // width follows resizes.
        UploadScreenshotButton(
            model,
            onUploadClick,
            Modifier.onGloballyPositioned(widthTrackingCallback)
        )
    }
}
