/*
 * Supplies the row content for the pickup line screen's previous and next buttons, plus a preview
 * of PickupLinesScreenOld. Both button parts read isRizzInDarkTheme while composing, so their
 * colour switches between black and primaryContainer when the theme changes and the slot
 * recomposes.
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
 * Holds the same two lambdas as PickupLinesScreenSingletons, plus screenPreview. The
 * properties are vars, so reassigning one changes it for every caller.
 */
@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
internal object PickupLinesScreenOldSingletons {
    /**
     * An Image with a tint filter, so the drawable's own colours give way to the single tint
     * colour; the content description names it for screen readers.
     */
    var previousButtonIcon: @Composable() (
        RowScope.() -> Unit
    ) =
        {
            Image(
                painter = painterResource(id = R.drawable.arrow_counterclockwise),
                contentDescription = "previous pickup",
                colorFilter = if (isRizzInDarkTheme()) {
                    // Black in dark theme, the same colour nextButtonLabel uses for its text.
                    ColorFilter.tint(Color.Black)
                } else {
                    // Light theme tint, the same primaryContainer colour the label uses.
                    ColorFilter.tint(md_theme_light_primaryContainer)
                },
            )
        }

    /**
     * Keep the colour, size and weight in step with nextButtonLabel in
     * PickupLinesScreenSingletons, which this duplicates.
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

    /**
     * Every callback is an empty lambda, including the onboarding hook, so the screen renders but
     * no tap has any effect.
     */
    var screenPreview: @Composable() () -> Unit =
        {
            PickupLinesScreenOld(
                onBackClick = {},
                onNextLine = {},
                onPreviousLine = {},
                onPickupLineCopyClick = {},
                onLogoClick = {},
                onUploadClick = {},
                onRefreshInvites = {},
                inviteFriends = {},
            )
        }
}
