package com.dortevio.rizz.compose.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dortevio.rizz.R

/** Onboarding screen button labels, held as reusable composable lambdas for the button slots. */
internal val maleButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(id = R.string.onboarding_gender_screen_male_button),
        color = Color.White,
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Matches maleButtonLabel's white 17sp bold style. Change both together so the two gender
 * buttons stay alike.
 */
internal val femaleButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(id = R.string.onboarding_gender_screen_female_button),
        color = Color.White,
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Dark gray at 16sp, one size below the gender labels, so the skip label looks different from
 * them.
 */
internal val skipButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(id = R.string.onboarding_skip_button_title),
        color = Color.DarkGray,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}
