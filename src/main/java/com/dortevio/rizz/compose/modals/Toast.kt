/*
 * Draws a small, centered, snackbar-styled label for a given text. A themed preview renders it
 * with a string resource. The outer full-width column only positions the label at the top and
 * center. The snackbar itself has a fixed 80 by 35 dp size, so it does not grow with its text.
 */
package com.dortevio.rizz.compose.modals

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortevio.rizz.R
import com.dortevio.rizz.theme.RizzTheme

@Composable
fun Toast(text: String) {
    // Full width plus horizontal centering places the fixed-size snackbar in the middle, with 3 dp
    // of padding below it.
    Column(
        modifier = Modifier
            .padding(bottom = 3.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Width and height are fixed rather than wrapping the content, so longer text must fit
        // inside 80 by 35 dp.
        Snackbar(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .height(35.dp)
                .width(80.dp),
            shape = RoundedCornerShape(15.dp),
        ) {
            // Setting the line height equal to the 12 sp font size keeps wrapped lines tight
            // within the short bar.
            Text(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = text,
                fontSize = 12.sp,
                lineHeight = 12.sp,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

@Preview
@Composable
private fun ToastPreview() {
    RizzTheme {
        // The theme wrapper lets the preview render with the app theme rather than bare defaults.
        Toast(stringResource(R.string.rating_thanks))
    }
}
