/*
 * Keeps the warning bubble item as a single object-level lambda, so a lazy list can pass the same
 * instance as item content.
 */
package com.dortevio.rizz.compose.manualinput

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dortevio.rizz.R

object ManualInputScreenOldSingletons {
    /**
     * Same warning bubble item as the newer screen, using the same string resource.
     */
    internal val warningBubbleItem: @Composable LazyItemScope.() -> Unit = {
        WarningBubble(
            stringResource(R.string.manual_input_info_bubble)
        )
    }
}
