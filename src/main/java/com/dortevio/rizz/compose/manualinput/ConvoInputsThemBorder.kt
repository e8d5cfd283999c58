/*
 * Implements Function1 so the border can be handed around as a value; the border is appended after
 * the incoming modifier's elements, so the caller decides what comes before it.
 */
package com.dortevio.rizz.compose.manualinput

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortevio.rizz.theme.primaryGradientBrush

/**
 * Draws a 1.5dp gradient border with 16dp rounded corners over the given modifier;
 * ConvoInputsMeBorder does the same.
 */
object ConvoInputsThemBorder : Function1<Modifier, Modifier> {
    override fun invoke(modifier: Modifier): Modifier =
        modifier.border(1.5.dp, primaryGradientBrush(), RoundedCornerShape(16.dp))
}
