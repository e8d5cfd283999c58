/*
 * Renders a two-option subscription paywall in Compose from the first two entries of a RevenueCat
 * package list, or a payments-unavailable message when the list is null. Prices, period labels and
 * a per-month figure for the second package are computed on each composition, then shown as two
 * tappable 160dp cards under a gradient title. Tapping a card stores that package's identifier on
 * the StateViewModel and reports its index through onPackageClick. The caller owns selectedPackage
 * and must pass the new index back so the gradient border follows the choice. The pulsating button
 * below calls onUnlockClick only when loading is exactly false.
 */
package com.dortevio.rizz.compose.paywall

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import com.dortevio.rizz.compose.components.GradientButton
import com.dortevio.rizz.extensions.conditional
import com.dortevio.rizz.theme.md_theme_light_primaryContainer
import com.dortevio.rizz.theme.primaryGradientBrush
import com.dortevio.rizz.theme.primaryReverseGradientBrush
import com.dortevio.rizz.utilities.PurchasesUtil
import com.dortevio.rizz.viewmodels.StateViewModel
import java.text.NumberFormat
import kotlin.math.roundToInt

/**
 * selectedPackage is an index, 0 or 1, into packages. A null loading neither shows the loading
 * label nor lets the button fire.
 */
@Composable
fun PaywallDual(
    state: StateViewModel,
    context: Context,
    activity: Activity?,
    packages: List<Package>?,
    selectedPackage: Int,
    onPackageClick: (Int) -> Unit,
    loading: Boolean?,
    isTrial: Boolean = false,
    title: String,
    onUnlockClick: () -> Unit,
) {


    // A non-null list must hold at least two packages, because indexes 0 and 1 are read directly;
    // a list of one throws during composition.
    if (packages != null) {
        val product = packages[0].product
        val product2 = packages[1].product

        // Only the second package's currency code is read, and it is used just for the per-month
        // badge.
        val currency = product2.price.currencyCode

        val price = product.price.formatted
        val price2 = product2.price.formatted
        // Second package's price spread over 12 months, rounded to two decimals
        val pricePer = (product2.price.amountMicros.toDouble() / 1_000_000 / 12 * 100).roundToInt() / 100.0

        // A missing period falls back to the ISO 8601 string for one week before PurchasesUtil
        // turns it into a label.
        val productPeriod = product.period?.iso8601 ?: "P1W"
        val productPeriod2 = product2.period?.iso8601 ?: "P1W"

        val period1 = PurchasesUtil.getPaywallPeriodName(productPeriod, context)
        val period2 = PurchasesUtil.getPaywallPeriodName(productPeriod2, context)

        // The formatter follows the default locale and drops trailing zeros. For example,
        // 59_990_000 micros gives 59.99 / 12 = 4.99916, which rounds to 5.0 and prints as "5". A
        // result of 4.99 prints as "4,99" under a German locale.
        val formatter = NumberFormat.getInstance()
        val pricePerMonth = formatter.format(pricePer)


        Column(
            Modifier
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The title sits in its own padded column so the 20dp side inset does not affect the
            // cards row below.
            Column(
                Modifier
                    .padding(start = 20.dp, end = 20.dp, top = 5.dp, bottom = 20.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The title is limited to one line and painted with the gradient brush through
                // TextStyle instead of a flat color.
                AutoSizeText(
                    title,
                    modifier = Modifier,
                    alignment = Alignment.Center,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    style = TextStyle(
                        brush = primaryGradientBrush(),
                    ),
                    fontSize = 20.sp
                )
            }

            // SpaceEvenly splits the leftover width equally around and between the two 160dp
            // cards.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {

                // The Box is 120dp tall, but the card is 110dp and aligned to the bottom. This
                // leaves a 10dp gap above it, so its top edge lines up with the second card, whose
                // badge uses that space.
                Box(
                    Modifier
                        .width(160.dp)
                        .height(120.dp)
                ) {
                    Column(
                        Modifier
                            .background(
                                Color.White.copy(alpha = .1f),
                                RoundedCornerShape(15.dp)
                            )
                            .conditional(selectedPackage == 0) {
                                // This border block is handed to conditional with selectedPackage
                                // == 0 as the condition, so it tracks the index the caller passes
                                // in.
                                border(
                                    2.dp,
                                    primaryGradientBrush(),
                                    RoundedCornerShape(15.dp)
                                )
                            }
                            .width(160.dp)
                            .height(110.dp)
                            .align(Alignment.BottomCenter)
                            .clickable {
                                // The identifier goes to the shared StateViewModel, while the
                                // index goes to the caller. The border only moves once the caller
                                // recomposes this function with the new selectedPackage.
                                state.setPaymentSelectedPackageId(packages[0].identifier)
                                onPackageClick(0)
                            }, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center
                        ) {
                            // The formatted price string comes from the store as is, already
                            // carrying its currency symbol.
                            Text(
                                text = price,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center,
                                style = TextStyle(
                                    brush = primaryGradientBrush(),
                                ),
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                text = period1,
                                color = Color.White,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center
                            )
                        }

                    }
                }

                // This Box has no size of its own. It wraps the card and the badge box, both 160dp
                // wide, so it ends up 120dp tall like the first card's Box.
                Box {
                    Column(
                        Modifier
                            .background(Color.White.copy(alpha = .1f), RoundedCornerShape(15.dp))
                            .conditional(selectedPackage == 1) {
                                border(
                                    2.dp,
                                    primaryGradientBrush(),
                                    RoundedCornerShape(15.dp)
                                )
                            }
                            .height(110.dp)
                            .width(160.dp)
                            .align(Alignment.BottomCenter)
                            .clickable {
                                // The second card updates shared state and notifies the caller the
                                // same way as the first, only with index 1.
                                state.setPaymentSelectedPackageId(packages[1].identifier)
                                onPackageClick(1)
                            }, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center
                        ) {
                            Text(
                                text = price2,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center,
                                style = TextStyle(
                                    brush = primaryGradientBrush(),
                                ),
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                text = period2,
                                color = Color.White,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center
                            )
                        }
                    }

                    // The badge layer is declared after the card, so it draws on top. The badge is
                    // 24dp tall at the top of a 120dp Box, while the card starts 10dp down, so the
                    // badge overlaps the card's top 14dp.
                    Box(
                        Modifier
                            .height(120.dp)
                            .width(160.dp)
                            .padding(bottom = 20.dp)
                    ) {
                        Box(
                            Modifier
                                .background(
                                    primaryReverseGradientBrush(),
                                    RoundedCornerShape(15.dp)
                                )
                                .width(140.dp)
                                .height(24.dp)
                                .align(Alignment.TopCenter)
                        ) {
                            // The text reads the rounded monthly amount, the currency code, a
                            // slash and a localized suffix. The amount is always the second price
                            // divided by 12, whatever that package's period is.
                            Text(
                                text = "$pricePerMonth $currency/${stringResource(R.string.paywall_subscription_price_per_month)}",
                                modifier = Modifier.align(Alignment.Center),
                                color = Color.Black,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }

            // This row only centers the button and adds 22dp above it and 12dp below it.
            Row(
                modifier = Modifier
                    .padding(top = 22.dp, bottom = 12.dp)
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                PulsatingAnimation {
                    // The first argument, packages != null, is true inside this branch. For the
                    // label, loading == true wins over isTrial; otherwise the trial or continue
                    // text is shown.
                    GradientButton(
                        packages != null,
                        {
                            // Both true and null loading ignore the tap, so onUnlockClick cannot
                            // run twice while a purchase is loading.
                            if (loading == false) {
                                onUnlockClick()
                            }
                        },
                        if (loading == true) stringResource(R.string.paywall_immediate_unlock_loading) else if (isTrial) stringResource(
                            R.string.paywall_immediate_unlock_button_trial
                        ) else stringResource(R.string.paywall_continue_button)
                    )
                }

            }

        }
    } else {
        // A null package list shows only this message, with no title, cards or button.
        Text(
            text = stringResource(R.string.paywall_payments_unavailable),
            color = md_theme_light_primaryContainer,
            fontSize = 18.sp,
            fontWeight = FontWeight.W900,
            textAlign = TextAlign.Center
        )
    }

}
