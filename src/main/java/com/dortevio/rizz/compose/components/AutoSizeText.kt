/*
 * Fits text by trial layout: each layout that overflows shrinks the font and lays the text out
 * again. The text stays hidden until a layout fits or the size floor is reached. Both size and
 * fits reset whenever text or fontSize changes.
 */
package com.dortevio.rizz.compose.components

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Text that shrinks its font from fontSize until it fits in maxLines, drawn once it fits.
 * alignment places the text in its box and sets its line alignment; lineHeightMultiplier adds
 * that fraction of the font size between lines.
 */
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    fontSize: TextUnit = 16.sp,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    color: Color = Color.Unspecified,
    style: TextStyle = LocalTextStyle.current,
    alignment: Alignment = Alignment.TopStart,
    lineHeightMultiplier: Float? = null,
) {
    var size by remember(text, fontSize) { mutableStateOf(fontSize) }
    var fits by remember(text, fontSize) { mutableStateOf(false) }
    Box(modifier, contentAlignment = alignment) {
        // onTextLayout drives the loop: an overflowing layout above 6sp multiplies size by 0.9,
        // e.g. 16 to 14.4 to 12.96sp, and any other layout sets fits. From 6.3sp one more step
        // reaches about 5.67sp, where shrinking stops and the text is drawn even if it still
        // overflows. drawWithContent skips drawing until then, so the steps are not seen.
        // lineHeight follows size, e.g. 20sp with multiplier 0.5 gives 30sp.
        Text(
            text = text,
            modifier = Modifier.drawWithContent { if (fits) drawContent() },
            color = color,
            fontSize = size,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            textAlign = when (alignment) {
                // Centre and end alignments pick the matching TextAlign; every other alignment,
                // including the Start ones, falls through to Start.
                Alignment.TopCenter, Alignment.Center, Alignment.BottomCenter -> TextAlign.Center
                Alignment.TopEnd, Alignment.CenterEnd, Alignment.BottomEnd -> TextAlign.End
                else -> TextAlign.Start
            },
            lineHeight = lineHeightMultiplier?.let { size * (1 + it) } ?: TextUnit.Unspecified,
            maxLines = maxLines,
            onTextLayout = { if (it.hasVisualOverflow && size.value > 6f) size *= 0.9f else fits = true },
            style = style,
        )
    }
}
