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

@Composable
private fun UploadScreenshotButtonContent(
    density: Density,
    viewModel: HistoryViewModel,
    imageRequestLauncher: ManagedActivityResultLauncher<String, Uri>,
    uploadScreenshotButtonWidth: MutableState<Dp>,
) {
    // The click and permission handlers are rebuilt on every recomposition; only the position
    // listener below is remembered.
    UploadScreenshotButton(
        onClick = UploadScreenshotClick(viewModel, imageRequestLauncher),
        screenshotPermissionResult = ScreenshotPermissionResult(viewModel),
        modifier = Modifier.onGloballyPositioned(
            // The width listener is only re-created when the density changes
            remember(density) {
                // The caller owns uploadScreenshotButtonWidth; onGloballyPositioned calls this
                // listener after every layout pass.
                UploadScreenshotButtonWidthListener(
                    density,
                    uploadScreenshotButtonWidth
                )
            }
        )
    )
}
