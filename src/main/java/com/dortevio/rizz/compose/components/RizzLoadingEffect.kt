/*
 * Stacks the large logo above a Material3 linear progress bar, centred horizontally with 20dp
 * between them.
 */
package com.dortevio.rizz.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dortevio.rizz.R
import com.dortevio.rizz.theme.md_theme_light_primaryContainer

/** The loading screen's logo over an indeterminate progress bar. */
@Composable
fun RizzLoadingEffect() {
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(20.dp)) {
        // Accessibility services read the content description in place of the logo.
        Image(painter = painterResource(R.drawable.rizz_logo_large), contentDescription = "loading", modifier = Modifier.width(200.dp))
        // No progress value is passed, so the bar animates without end; its 200dp width matches
        // the logo's.
        LinearProgressIndicator(modifier = Modifier.width(200.dp), color = md_theme_light_primaryContainer)
    }
}
