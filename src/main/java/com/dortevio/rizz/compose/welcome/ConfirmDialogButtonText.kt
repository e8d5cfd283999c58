/*
 * Shows the dialog's confirm label, taken from resources, as white 14 sp semi-bold text, so it
 * follows the device locale.
 */
package com.dortevio.rizz.compose.welcome

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.dortevio.rizz.R

@Composable
fun RowScope.ConfirmDialogButtonText() {
    // Being a RowScope extension, it can only be called inside a Row's content.
    Text(
        text = stringResource(id = R.string.confirm_dialog_button),
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
    )
}
