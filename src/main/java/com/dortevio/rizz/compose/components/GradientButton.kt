/*
 * Draws a fixed 270 by 50dp pill button whose colour comes from a circle-shaped background
 * modifier rather than from the Button's container. The background is the primary gradient when
 * enabled and a solid disabled colour otherwise.
 */
package com.dortevio.rizz.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortevio.rizz.theme.md_theme_light_disabledButtonContainer
import com.dortevio.rizz.theme.md_theme_light_disabledButtonContent
import com.dortevio.rizz.theme.primaryGradientBrush

/** ButtonLight's size and label on the primary gradient. */
@Composable
fun GradientButton(enabled: Boolean = true, onClick: () -> Unit, text: String) {
    // Both container colours are transparent so the Button's own surface leaves the background
    // visible; only the label colour changes with enabled, black or the disabled content colour.
    Button(
        onClick = onClick,
        modifier = Modifier
            .width(270.dp)
            .height(50.dp)
            .background(if (enabled) primaryGradientBrush() else SolidColor(md_theme_light_disabledButtonContainer), CircleShape),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = Color.Black,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = md_theme_light_disabledButtonContent
        )
    ) {
        // The label is fixed at 14sp semibold; callers set only its text.
        Text(text = text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}
