/*
 * Draws a fixed-size filled button with a text label, using light-theme colours that switch to the
 * disabled pair whenever enabled is false.
 */
package com.dortevio.rizz.compose.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortevio.rizz.theme.md_theme_light_disabledButtonContainer
import com.dortevio.rizz.theme.md_theme_light_disabledButtonContent
import com.dortevio.rizz.theme.md_theme_light_primaryContainer

@Composable
fun ButtonLight(enabled: Boolean, onClick: () -> Unit, text: String) {
    // The fixed 270 by 50 dp size keeps the button the same size whatever the label's length,
    // rather than growing to fit it.
    Button(
        onClick = onClick,
        modifier = Modifier
            .width(270.dp)
            .height(50.dp),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = md_theme_light_primaryContainer,
            contentColor = Color.Black,
            disabledContainerColor = md_theme_light_disabledButtonContainer,
            disabledContentColor = md_theme_light_disabledButtonContent
        )
    ) {
        // Font size and weight are fixed here, so callers choose only the string; the text colour
        // comes from the content colours set above.
        Text(
            text = text,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
