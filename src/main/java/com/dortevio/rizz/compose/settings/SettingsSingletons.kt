/*
 * Groups cash-out button labels by the screen that uses them, each nested object holding one
 * composable lambda for a button's row slot.
 */
package com.dortevio.rizz.compose.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dortevio.rizz.R

/**
 * Each lambda is kept as a single object-level val, so every caller reuses one instance.
 */
internal object SettingsSingletons {

    /**
     * Label for the cash-out screen's button, at 14sp semibold.
     */
    internal object AffiliateCashOut {

        @Suppress("FunctionName")
        val cashOutButtonLabel: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(R.string.affiliate_program_cash_out_button), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        }
    }

    /**
     * Same cash-out label as above, but at 16.sp instead of 14.sp.
     */
    internal object AffiliateStatusScreen {

        @Suppress("FunctionName")
        val cashOutButtonLabel: @Composable RowScope.() -> Unit = {
            Text(text = stringResource(R.string.affiliate_program_cash_out_button), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}
