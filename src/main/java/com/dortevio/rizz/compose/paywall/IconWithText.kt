/*
 * Lays out a caller-supplied icon and a 12sp line of text in a vertically centred row. The text is
 * built as one annotated string, so the plain and bold parts wrap together.
 */
package com.dortevio.rizz.compose.paywall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The icon, then text followed by boldText in bold. */
@Composable
fun IconWithText(text: String, boldText: String, textColor: Color, icon: @Composable () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(5.dp)) {
        icon()
        Text(
            buildAnnotatedString {
                // The trailing space keeps the two parts apart, e.g. "Save" and "50%" read as
                // "Save 50%".
                append("$text ")
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(boldText) }
            },
            color = textColor,
            fontSize = 12.sp,
        )
    }
}
