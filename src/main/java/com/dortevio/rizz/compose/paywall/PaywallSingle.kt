/*
 * Renders a single-offer paywall card for the first RevenueCat package in the list and shows that
 * package's formatted price and billing period under one purchase button. Each composition records
 * that package's identifier as the selected payment package on the StateViewModel. It derives the
 * period label through PurchasesUtil from the product's ISO 8601 period. The card is a Box that
 * layers a gradient header tab over a bordered body column. Taps are passed to onUnlockClick only
 * when loading is explicitly false.
 */
package com.dortevio.rizz.compose.paywall

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.revenuecat.purchases.Package
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.PulsatingAnimation
import com.dortevio.rizz.compose.components.AutoSizeText
import com.dortevio.rizz.compose.components.DefaultText
import com.dortevio.rizz.compose.components.GradientButton
import com.dortevio.rizz.theme.primaryGradientBrush
import com.dortevio.rizz.theme.primaryReverseGradientBrush
import com.dortevio.rizz.utilities.PurchasesUtil
import com.dortevio.rizz.viewmodels.StateViewModel

/**
 * The loading parameter is nullable and treated as three states: true shows loading texts, false
 * allows purchase, and null shows the normal texts but still blocks the click. The trialLength
 * value is only read when isTrial is true.
 */
@Composable
fun PaywallSingle(
    state: StateViewModel,
    context: Context,
    activity: Activity?,
    packages: List<Package>?,
    loading: Boolean?,
    isTrial: Boolean = false,
    trialLength: Int = 0,
    title: String,
    onUnlockClick: () -> Unit
) {

    // Setting selected package
    state.setPaymentSelectedPackageId(packages?.firstOrNull()?.identifier)

    // Only the first package is shown; with a null or empty list this is null, and the price and
    // period below are derived from null.
    val productDetails = packages?.firstOrNull()?.product

    // The ISO 8601 period string, such as P1M, may be null here and is handed as-is to
    // PurchasesUtil, which also receives the context to build the label.
    val periodDurationText =
        PurchasesUtil.getPaywallPeriodDurationName(productDetails?.period?.iso8601, context)

    // This is the store's already localized price string, so no currency formatting is done in
    // this composable.
    val price = productDetails?.price?.formatted

    // Created once in the composable body and used only as the header tab's background, the
    // reverse of the body border's gradient.
    val bottomPieceGradient = primaryReverseGradientBrush()


    // The body column has a 15 dp top padding, and the header is 30 dp tall and aligned TopCenter,
    // so the header sits across the body's top border by 15 dp. The body's inner 25 dp top padding
    // keeps the title clear of the tab.
    Box(
        contentAlignment = Alignment.TopStart,
    ) {


        // Body
        Column(
            modifier = Modifier
                .padding(top = 15.dp)
                .fillMaxWidth()
                .background(
                    color = Color.White.copy(alpha = 0.1f),
                    shape = RoundedCornerShape(15.dp)
                )
                .border(
                    width = 2.dp,
                    brush = primaryGradientBrush(),
                    shape = RoundedCornerShape(15.dp)
                )
                .align(
                    Alignment.BottomCenter
                )
                .padding(top = 25.dp, bottom = 15.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The 20 dp vertical spacing separates the title, the button row and the price line.
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Title

                AutoSizeText(
                    title,
                    Modifier.padding(top = 5.dp),
                    style = TextStyle(
                        brush = primaryGradientBrush()
                    ),
                    fontSize = 20.sp,
                    alignment = Alignment.Center,
                    maxLines = 1,
                    fontWeight = FontWeight.Bold,
                )


                // The Row only centres the pulsing button, and its bottom padding adds to the
                // column spacing before the price text.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = 5.dp)
                ) {

                    // The pulse animation wraps the whole button, so it pulses even when the
                    // button is disabled.
                    PulsatingAnimation {

                        // The button is enabled only when at least one package exists, which
                        // matches the package used for the price text.
                        GradientButton(
                            enabled = packages != null && packages.isNotEmpty(),
                            onClick = remember(loading, onUnlockClick) {
                            {
                                // An explicit false check is used because loading is nullable, so
                                // a tap while loading is true or null is ignored. The lambda is
                                // remembered with loading and onUnlockClick as keys, so it is
                                // rebuilt when either changes.
                                if (loading == false) {
                                    onUnlockClick()
                                }
                            }
                        }, text =
                            if (loading == true)
                                stringResource(R.string.paywall_immediate_unlock_loading)
                            else
                                if (isTrial)
                                    stringResource(R.string.paywall_immediate_unlock_button_trial)
                                else
                                    stringResource(R.string.paywall_continue_button)
                        )
                    }


                }


                // Only true counts as loading for the text, so a null loading value falls through
                // to the price branch.
                if (loading == true) {
                    DefaultText(
                        stringResource(id = R.string.paywall_immediate_loading_payment),
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 13.sp,
                        color = Color.White
                    )

                } else {
                    // With trialLength 3 this shows the trial sentence formatted with 3, then a
                    // space and the price slash period.
                    if (isTrial) {
                        DefaultText(
                            "${
                                stringResource(
                                    R.string.paywall_immediate_trial_text,
                                    trialLength
                                )
                            } $price/$periodDurationText",
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = Color.White,
                            modifier = Modifier.padding(horizontal = 20.dp)
                        )
                    } else {
                        // This uses the same price-slash-period pattern as the trial line, without
                        // the trial prefix and with a slightly larger font.
                        DefaultText(
                            "${price}/$periodDurationText",
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 14.sp,
                            color = Color.White,
                        )
                    }
                }


            }


        }


        // Header piece on top of the body

        Box(
            modifier = Modifier
                .background(
                    brush = bottomPieceGradient,
                    shape = RoundedCornerShape(15.dp)
                )
                .height(30.dp)
                .align(
                    Alignment.TopCenter
                )
                .padding(horizontal = 10.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The label is centred inside the 30 dp tab, whose 10 dp horizontal padding sets the
            // tab's width around the text.
            Text(
                text = stringResource(R.string.paywall_single_bottom_piece_header),
                textAlign = TextAlign.Center,
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.align(Alignment.Center)
            )


        }


    }


}
