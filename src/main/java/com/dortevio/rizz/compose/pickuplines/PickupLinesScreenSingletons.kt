/*
 * Holds the row content for the pickup line screen's previous and next buttons as object
 * properties, so each button slot receives the same lambda every time. Being vars, a reassignment
 * here changes the content for every caller. Both parts pick their colour from isRizzInDarkTheme
 * during composition.
 */
package com.dortevio.rizz.compose.pickuplines

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.dortevio.rizz.R
import com.dortevio.rizz.theme.md_theme_light_primaryContainer
import com.dortevio.rizz.utilities.isRizzInDarkTheme

/**
 * Each property holds one lambda instance that every caller shares, because the object is created
 * only once.
 */
@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
internal object PickupLinesScreenSingletons {
    /**
     * Row-scoped content that tints the icon black in dark theme and primaryContainer otherwise.
     */
    var previousButtonIcon: @Composable() (
        RowScope.() -> Unit
    ) =
        {
            Image(
                painter = painterResource(id = R.drawable.arrow_counterclockwise),
                contentDescription = "previous pickup",
                colorFilter = if (isRizzInDarkTheme()) {
                    // Dark theme: a plain black tint over the whole drawable, keeping only its
                    // shape.
                    ColorFilter.tint(Color.Black)
                } else {
                    // Light theme: primaryContainer, the colour nextButtonLabel uses for its text.
                    ColorFilter.tint(md_theme_light_primaryContainer)
                },
            )
        }

    /**
     * Uses the same dark/light colour rule as previousButtonIcon, so the icon and the label stay matched.
     */
    var nextButtonLabel: @Composable() (
        RowScope.() -> Unit
    ) =
        {
            Text(
                text = stringResource(id = R.string.pickup_lines_give_more_button),
                color = if (isRizzInDarkTheme()) Color.Black else md_theme_light_primaryContainer,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
}
