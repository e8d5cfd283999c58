/*
 * Supplies a composable with a remembered system content-picker launcher that forwards the picked
 * Uri to the caller.
 */
package com.dortevio.rizz.compose.common

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable

@Composable
fun imageRequest(
    onResult: (Uri?) -> Unit,
): ManagedActivityResultLauncher<String, Uri?> {
    // Launch it with a MIME type string; the Uri passed back is null when the picker is cancelled.
    return rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = { onResult(it) },
    )
}
