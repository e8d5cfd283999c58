/*
 * A reusable modifier transform: as a Function1 object, it can be passed where a (Modifier) ->
 * Modifier is expected, or called like a function on a modifier.
 */
package com.dortevio.rizz.compose.manualinput

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortevio.rizz.theme.primaryGradientBrush

/**
 * Same 1.5dp gradient border with 16dp corners as ConvoInputsThemBorder.
 */
object ConvoInputsMeBorder : Function1<Modifier, Modifier> {
    override fun invoke(modifier: Modifier): Modifier =
        modifier.border(1.5.dp, primaryGradientBrush(), RoundedCornerShape(16.dp))
}
