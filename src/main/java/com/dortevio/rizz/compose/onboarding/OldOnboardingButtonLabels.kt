/*
 * Holds three composable label lambdas with a RowScope receiver, for the onboarding gender and
 * skip buttons. The two gender labels share white 17sp bold text, while the skip label uses dark
 * gray 16sp bold.
 */
package com.dortevio.rizz.compose.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dortevio.rizz.R

/**
 * The text is looked up by stringResource on each composition, so it follows the current locale.
 * Keep its color, size and weight in step with oldFemaleButtonLabel.
 */
internal val oldMaleButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(id = R.string.onboarding_gender_screen_male_button),
        color = Color.White,
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Same style as oldMaleButtonLabel and femaleButtonLabel.
 */
internal val oldFemaleButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(id = R.string.onboarding_gender_screen_female_button),
        color = Color.White,
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Same text and style as skipButtonLabel.
 */
internal val oldSkipButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(id = R.string.onboarding_skip_button_title),
        color = Color.DarkGray,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}
