/*
 * Adds a 1.5 dp border to a given modifier, painted with the theme's primary gradient brush and 16
 * dp rounded corners.
 */
package com.dortevio.rizz.compose.manualinput

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortevio.rizz.theme.primaryGradientBrush

private object ConvoInputsBorderModifierA : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier): Modifier {
        // primaryGradientBrush() is called again on every invoke.
        return modifier.border(
            1.5.dp,
            primaryGradientBrush(),
            RoundedCornerShape(16.dp)
        )
    }
}
