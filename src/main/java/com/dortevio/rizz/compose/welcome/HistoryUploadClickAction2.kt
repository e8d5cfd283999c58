/*
 * On each upload click, hands the history view model an image request launcher that takes a string
 * input and yields a nullable Uri, the same as HistoryUploadClickAction.
 */
package com.dortevio.rizz.compose.welcome

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import com.dortevio.rizz.viewmodels.HistoryViewModel

class HistoryUploadClickAction2(private val viewModel: HistoryViewModel, private val imageRequestLauncher: ManagedActivityResultLauncher<String, Uri?>) : () -> Unit {

    override fun invoke() {
        viewModel.onUploadClick(imageRequestLauncher = imageRequestLauncher)
    }

}
