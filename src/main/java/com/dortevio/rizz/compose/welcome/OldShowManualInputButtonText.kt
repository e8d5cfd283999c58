/*
 * Shows the manual-input button label from resources on one centered, semi-bold line at 9 sp, with
 * its color chosen by the app's own dark-theme check.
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
fun RowScope.OldShowManualInputButtonText() {
    // Dark theme gets md_theme_light_primaryContainer and light theme gets black; maxLines = 1
    // clips a longer translation rather than wrapping it.
    Text(
        text = stringResource(id = R.string.show_manual_input_screen_button_text_v2),
        color = if (isRizzInDarkTheme()) md_theme_light_primaryContainer else Color.Black,
        fontSize = 9.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
        maxLines = 1,
    )
}
