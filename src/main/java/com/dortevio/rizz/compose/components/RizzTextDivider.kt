/*
 * Draws a horizontal rule with a label in the middle: a thin line on each side and, when a painter
 * is given, the same icon on both sides of the text. The chosen style picks both the text color
 * and the softer line color. The outer row splits its leftover width between the two lines, so the
 * label group stays centered.
 */
package com.dortevio.rizz.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortevio.rizz.theme.poppinsFontFamily

/**
 * **Rizz Text Divider**
 * @param text The text to display.
 * @param style The style of the divider.
 * @param fontSize The font size of the text.
 * @param icon The icon to display on both sides of the text.
 * @param iconSize The size of the icon.
 * @param modifier The modifier for the composable.
 * @param maxLines The maximum number of lines to display.
 */
@Composable
fun RizzTextDivider(
    text: String,
    style: RizzDividerStyle = RizzDividerStyle.DarkTheme,
    fontSize: TextUnit = 22.sp,
    icon: Painter? = null,
    iconSize: Dp = 16.dp,
    modifier: Modifier = Modifier,
    maxLines: Int = 1
) {
    // This `when` has no else branch, so any new style value needs a branch here and in the
    // divider color below.
    val textColor = when (style) {
        RizzDividerStyle.DarkTheme -> Color.White
        RizzDividerStyle.LightTheme -> Color.Black
    }
    // The lines are fainter than the text: half-opacity white on dark, 15% black on light.
    val dividerColor = when (style) {
        RizzDividerStyle.DarkTheme -> Color.White.copy(alpha = 0.5f)
        RizzDividerStyle.LightTheme -> Color.Black.copy(alpha = 0.15f)
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both lines take weight 1f, so they share the width left after the label group equally;
        // with a 100dp leftover, each gets 50dp, including its 6dp gap.
        Divider(
            modifier = Modifier
                .weight(1f)
                .padding(end = 6.dp)
                .fillMaxWidth(),
            thickness = 1.dp,
            color = dividerColor
        )

        // This unweighted row is measured before the weighted lines, so a wide label can shrink
        // them to zero width.
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is drawn only when a painter is passed, and then on both sides at the same
            // size.
            if (icon != null){
                Image(
                    painter = icon,
                    contentDescription = "divider icon",
                    modifier = Modifier.size(iconSize)
                )
            }

            // A weight with fill=false lets the text use the room left beside the icons without
            // being stretched. Long text is cut at maxLines, so the icons are not pushed out.
            Text(
                text = text,
                modifier = Modifier
                    .padding(horizontal = 6.dp)
                    .weight(1f, fill = false),

                color = textColor,
                fontSize = fontSize,
                fontWeight = FontWeight.SemiBold,
                fontFamily = poppinsFontFamily,
                textAlign = TextAlign.Center,
                maxLines = maxLines,
            )

            if (icon != null){
                Image(
                    painter = icon,
                    contentDescription = "divider icon",
                    modifier = Modifier.size(iconSize)
                )
            }

        }



        // This line mirrors the first one, with its 6dp gap on the start side.
        Divider(
            modifier = Modifier
                .weight(1f)
                .padding(start = 6.dp)
                .fillMaxWidth(),
            thickness = 1.dp,
            color = dividerColor
        )
    }
}
