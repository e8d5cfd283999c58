/*
 * Draws a full-width settings header row with a back arrow at the start and a close icon at the
 * end, with either a centered title or an empty spacer between them, and forwards taps on each
 * icon to the matching caller callback.
 */
package com.dortevio.rizz.compose.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortevio.rizz.R

@Composable
fun SettingsNavigationBar(
    onBackArrowPressed: () -> Unit,
    onCloseButtonPressed: () -> Unit,
    title: String? = null
) {
    // SpaceBetween spreads the free width evenly between the three children, so the middle one
    // sits exactly centered only when both icons are equally wide.
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding comes before clickable in the modifier chain, so only the icon itself responds
        // to taps, not the 20 dp above or 10 dp below it.
        Image(
            painter = painterResource(id = R.drawable.back_arrow),
            contentDescription = "Back",
            modifier = Modifier
                .padding(top = 20.dp, bottom = 10.dp)
                .clickable { onBackArrowPressed() }
        )

        // A null title gives a zero-width, 20 dp tall spacer instead of text, so the icons stay at
        // the two edges with nothing visible between them.
        title?.let {
            Text(
                text = title,
                color = Color.LightGray,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        } ?: Spacer(modifier = Modifier.height(20.dp))


        Image(
            painter = painterResource(id = R.drawable.dialog_x),
            contentDescription = "Close Settings",
            modifier = Modifier
                .padding(top = 20.dp, bottom = 10.dp)
                .clickable { onCloseButtonPressed() }
        )
    }
}
