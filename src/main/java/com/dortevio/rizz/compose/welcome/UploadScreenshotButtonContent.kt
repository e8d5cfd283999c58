/*
 * Draws the upload-screenshot button with a layout listener that tracks its width in a
 * caller-owned state. The private composable builds upload and paywall actions from the history
 * view model and hands width tracking to a remembered UploadButtonWidthAction. The class takes a
 * ready upload callback and a state view model, and converts the width to dp itself. In the class,
 * the width state changes only once the button has been positioned.
 */
package com.dortevio.rizz.compose.welcome

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import com.dortevio.rizz.viewmodels.HistoryViewModel
import androidx.compose.ui.layout.LayoutCoordinates
import com.dortevio.rizz.viewmodels.StateViewModel

@Composable
private fun UploadScreenshotButtonContent(
    density: Density,
    viewModel: HistoryViewModel,
    imageRequestLauncher: ManagedActivityResultLauncher<String, Uri?>,
    uploadScreenshotButtonWidth: MutableState<Dp>,
) {
    UploadScreenshotButton(
        onUploadClick = HistoryUploadClickAction(viewModel, imageRequestLauncher),
        setShowPaywall = HistoryPaywallAction(viewModel),
        modifier = Modifier.onGloballyPositioned(
            // The width listener is only re-created when the density changes
            remember(density) {
                UploadButtonWidthAction(
                    density,
                    uploadScreenshotButtonWidth
                )
            }
        )
    )
}

class UploadScreenshotButtonContent(
    private val model: StateViewModel,
    private val onUploadClick: () -> Unit,
    private val density: Density,
    private val uploadScreenshotButtonWidth: MutableState<Dp>
) : @Composable () -> Unit {
    /**
     * The pixel width is divided by density, so a 300 px button at density 2.0 stores 150 dp.
     * Keying remember on density keeps the same callback across recompositions.
     */
    @Composable
    override fun invoke() {
        // Stores the laid-out button width in dp
        val widthTrackingCallback = remember(density) {
            { coordinates: LayoutCoordinates ->
                uploadScreenshotButtonWidth.value = with(density) { coordinates.size.width.toDp() }
            }
        }
        UploadScreenshotButton(
            model,
            onUploadClick,
            Modifier.onGloballyPositioned(widthTrackingCallback)
        )
    }
}
