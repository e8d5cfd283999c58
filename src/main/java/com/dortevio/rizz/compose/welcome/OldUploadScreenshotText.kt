/*
 * Shows the upload-screenshot label from resources as 14 sp semi-bold text, with its color chosen
 * by the app's own dark-theme check.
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
import com.dortevio.rizz.theme.md_theme_light_primaryContainer
import com.dortevio.rizz.utilities.isRizzInDarkTheme

@Composable
fun RowScope.OldUploadScreenshotText() {
    // The branches run opposite to the button labels: black in dark theme,
    // md_theme_light_primaryContainer in light theme.
    Text(
        text = stringResource(id = R.string.upload_screenshot),
        color = if (isRizzInDarkTheme()) Color.Black else md_theme_light_primaryContainer,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold
    )
}
