/*
 * Stores paywall label content as object-level lambdas, each reading its text through
 * stringResource while composing, so the text follows the current resources.
 */
package com.dortevio.rizz.compose.paywall

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dortevio.rizz.R

/**
 * Singleton composable lambdas for the composables in PaywallScreen.kt.
 */
internal object PaywallScreenSingletons {
    /**
     * Held in an object, so each lambda is created once and the same instance is reused on every
     * call.
     */
    internal val shareButtonLabel: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.paywall_share_button), fontSize = 14.sp, fontWeight = FontWeight.SemiBold) }

    /**
     * Small gray text limited to two lines, so long translations wrap once rather than growing the
     * row.
     */
    internal val termsAndPrivacyLabel: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.paywall_terms_and_privacy), fontSize = 10.sp, maxLines = 2, style = TextStyle(color = Color.Gray)) }

    /**
     * Styled like termsAndPrivacyLabel, 10sp gray with at most two lines, so the two small labels
     * look alike.
     */
    internal val restorePurchasesLabel: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.paywall_restore_purchases), fontSize = 10.sp, maxLines = 2, style = TextStyle(color = Color.Gray)) }
}
