/*
 * Shows the manual-input button label from resources on one centered, semi-bold 9 sp line, with
 * its color chosen by isRizzInDarkTheme.
 */
package com.dortevio.rizz.compose.welcome

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.dortevio.rizz.R
import com.dortevio.rizz.theme.md_theme_light_primaryContainer
import com.dortevio.rizz.utilities.isRizzInDarkTheme

@Composable
fun RowScope.ShowManualInputButtonText() {
    // A dark theme yields md_theme_light_primaryContainer, otherwise black; with maxLines = 1 a
    // longer string is clipped instead of taking a second line.
    Text(
        text = stringResource(id = R.string.show_manual_input_screen_button_text_v2),
        color = if (isRizzInDarkTheme()) md_theme_light_primaryContainer else Color.Black,
        fontSize = 9.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
        maxLines = 1,
    )
}
