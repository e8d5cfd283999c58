/*
 * Holds one lazy-list item lambda in an object, so item receives the same instance on every
 * recomposition.
 */
package com.dortevio.rizz.compose.manualinput

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dortevio.rizz.R

object ManualInputScreenSingletons {
    /**
     * Shared item content that shows the manual input info warning bubble.
     */
    internal val warningBubbleItem: @Composable LazyItemScope.() -> Unit = {
        WarningBubble(stringResource(R.string.manual_input_info_bubble))
    }
}
