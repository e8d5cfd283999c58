/*
 * Applies the same border as ConvoInputsBorderModifierA: 1.5 dp, the theme's primary gradient
 * brush, and 16 dp rounded corners.
 */
package com.dortevio.rizz.compose.manualinput

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortevio.rizz.theme.primaryGradientBrush

private object ConvoInputsBorderModifierB : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier): Modifier {
        // The border is chained after whatever the incoming modifier already holds.
        return modifier.border(
            1.5.dp,
            primaryGradientBrush(),
            RoundedCornerShape(16.dp)
        )
    }
}
