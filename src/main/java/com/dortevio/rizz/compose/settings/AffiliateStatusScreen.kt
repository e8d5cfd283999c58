/*
 * Builds the affiliate program screen as one composable. It shows two title and subtitle blocks,
 * one of which carries a dollar amount from affiliateConfig. It also shows a pulsing button that
 * copies the affiliate link, and an earnings panel with a refresh icon and a payout button. Local
 * remembered state drives the copy button's label and icon, which swap to a copied look and back
 * through a LaunchedEffect keyed on linkCopied. The earnings figures come from StateViewModel, and
 * the refresh and payout actions call back into it.
 */
package com.dortevio.rizz.compose.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.PulsatingAnimation
import com.dortevio.rizz.compose.components.AutoSizeText
import com.dortevio.rizz.theme.affiliate
import com.dortevio.rizz.theme.md_theme_light_disabledButtonContainer
import com.dortevio.rizz.theme.md_theme_light_disabledButtonContent
import com.dortevio.rizz.theme.primaryReverseGradientBrush
import com.dortevio.rizz.utilities.affiliateConfig
import com.dortevio.rizz.utilities.initTimer
import com.dortevio.rizz.viewmodels.StateViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@Composable
fun AffiliateStatusScreen(
    state: StateViewModel,
    context: Context,
    visible: Boolean,
) {
    // Set true while a refresh runs, so the refresh icon is replaced by "..." and cannot be tapped
    // again until getAndroidConfig returns.
    var refreshingEarnings by remember { mutableStateOf(false) }
    // Read once on first composition, because remember has no key, and uppercased, so "abc12" is
    // shown and copied as "ABC12". A null link falls back to the not-available string, and the
    // copy button then copies that text instead.
    var affiliateLink by remember {
        mutableStateOf(
            affiliateConfig.myLink?.uppercase() ?: context.getString(R.string.not_available_shortcut)
        )
    }
    // Also fixed at first composition. A null dollars value becomes 0, so the cash title is
    // formatted with "$0".
    val dollars by remember { mutableStateOf(affiliateConfig.dollars ?: 0) }
    // Observed LiveData, so a new value recomposes the screen. It can be null before the LiveData
    // holds a value, and then the payout button stays hidden.
    val backendCreditsEarningsUnpaid = state.backendCreditsEarningsUnpaid.observeAsState().value
    // Read directly rather than through observeAsState, then turned into text by the string
    // template further down.
    val backendCreditsEarningsUnpaidParsed = state.backendCreditsEarningsUnpaidParsed

    // Key for the LaunchedEffect inside the copy button. A tap sets it true, and the timer
    // callback sets it back to false.
    var linkCopied by remember { mutableStateOf(false) }
    // The label and icon of the copy button live in state, so the effect can swap them to the
    // copied versions and restore them afterwards.
    var copyLinkText by remember { mutableStateOf(context.getString(R.string.affiliate_program_copy_link_button)) }
    var copyLinkImageResourceId by remember { mutableStateOf(R.drawable.link) }

    // SpaceBetween spreads the five children over the full height: the two text blocks, the
    // animated button, the earnings panel and the trailing spacer.
    Column(modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight()
        .padding(bottom = 20.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally) {
        Column(modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.CenterHorizontally) {
            AutoSizeText(text = stringResource(R.string.affiliate_program_earn_rizz_title),
                alignment = Alignment.Center,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1)
            Text(text = stringResource(R.string.affiliate_program_earn_rizz_subtitle),
                textAlign = TextAlign.Center,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal)
        }
        Column(modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.CenterHorizontally) {
            // The dollar sign and amount are joined before being passed as the format argument, so
            // dollars = 25 is substituted as "$25".
            AutoSizeText(text = stringResource(R.string.affiliate_program_earn_cash_title,
                "$" + dollars),
                alignment = Alignment.Center,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1)
            Text(text = stringResource(R.string.affiliate_program_earn_cash_subtitle),
                textAlign = TextAlign.Center,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal)
        }
        PulsatingAnimation {
            Column(modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(15.dp),
                horizontalAlignment = Alignment.CenterHorizontally) {
                // On a tap, the handler copies the link to the system clipboard and sets
                // linkCopied, which triggers the label swap. It then tracks the tap only when
                // mixpanel is non-null, and finally calls inviteFriends, in that order.
                OutlinedButton(
                    onClick = {
                        val clipboard =
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("copied text", affiliateLink)
                        clipboard.setPrimaryClip(clip)
                        linkCopied = true
                        state.mixpanel?.track("Tap: Affiliate: Share Link")
                        state.inviteFriends(context)
                    },
                    modifier = Modifier
                        .width(230.dp)
                        .height(55.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.White,
                        contentColor = Color.Black),
                    border = BorderStroke(1.dp, primaryReverseGradientBrush())) {
                    // Both the icon and the text below it come from the state vars, so they change
                    // together when the effect swaps them.
                    Image(painter = painterResource(copyLinkImageResourceId),
                        contentDescription = "copy link button",
                        modifier = Modifier.padding(end = 10.dp))
                    Text(copyLinkText, fontWeight = FontWeight.Bold, fontSize = 17.sp)
                    // Keyed on linkCopied, so a tap only restarts the effect when the flag
                    // goes from false to true. Tapping again while it is still true does not reset
                    // the timer. Resetting the flag inside the timer relaunches the effect, but
                    // the if check makes that run do nothing.
                    LaunchedEffect(linkCopied) {
                        // Any exception thrown inside the effect is caught and logged under the
                        // "debug" tag instead of being rethrown.
                        try {
                            if (linkCopied) {
                                // The label and icon switch to their copied versions as soon as
                                // the flag turns true.
                                copyLinkText =
                                    context.getString(R.string.affiliate_program_copy_link_button_copied)
                                copyLinkImageResourceId = R.drawable.checkmark_black
                                // The callback passed with 2000 restores the original label and
                                // icon and clears linkCopied, which returns the button to its
                                // starting look.
                                initTimer(2000) {
                                    copyLinkText =
                                        context.getString(R.string.affiliate_program_copy_link_button)
                                    copyLinkImageResourceId = R.drawable.link
                                    linkCopied = false
                                }
                            }
                        }
                        catch (ex: Exception) {
                            Log.d("debug",ex.toString())
                        }
                    }
                }
            }
        }
        // Earnings panel, drawn on the affiliate colour with 15dp rounded corners and 20dp
        // vertical padding.
        Column(modifier = Modifier
            .fillMaxWidth()
            .background(affiliate, RoundedCornerShape(15.dp))
            .padding(vertical = 20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally) {
            Column(modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top) {
                    Text(text = stringResource(R.string.affiliate_program_current_earnings),
                        modifier = Modifier.padding(end = 5.dp),
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center)
                    // The "..." text stands in for the refresh icon while refreshingEarnings is
                    // true.
                    if (refreshingEarnings) {
                        Text(text = "...",
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center)
                    }
                    else {
                        Image(
                            painter = painterResource(android.R.drawable.ic_menu_rotate),
                            contentDescription = "refresh",
                            modifier = Modifier
                                .width(18.dp)
                                .height(18.dp)
                                .clickable {
                                    // Each tap creates a new scope on Dispatchers.Default that is
                                    // not tied to this composable, so the refresh keeps running
                                    // even if the screen leaves composition.
                                    CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
                                        // The flag is set before the config call and cleared only
                                        // after that call returns.
                                        refreshingEarnings = true
                                        state.getAndroidConfig(context)
                                        refreshingEarnings = false
                                    }
                                },
                            colorFilter = ColorFilter.tint(Color.Black)
                        )
                    }
                }
            }
            // Shows the parsed unpaid earnings through a string template, so whatever toString
            // gives for that value is rendered.
            Text(text = "${backendCreditsEarningsUnpaidParsed}",
                fontWeight = FontWeight.Bold,
                fontSize = 28.sp,
                textAlign = TextAlign.Center
            )
            // The payout button is shown only when the observed unpaid value is non-null and above
            // zero. Null or 0 hides it, and 5 shows it.
            if (backendCreditsEarningsUnpaid != null && backendCreditsEarningsUnpaid > 0) {
                // A tap moves the affiliate flow to the cash-out method step through the view
                // model.
                Button(onClick = { state.setAffiliateViewStep(AffiliateProgramStep.CashoutMethod) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .padding(horizontal = 15.dp),
                    enabled = backendCreditsEarningsUnpaid > 0,
                    colors = ButtonDefaults.buttonColors(
                        contentColor = Color.White,
                        disabledContainerColor = md_theme_light_disabledButtonContainer,
                        disabledContentColor = md_theme_light_disabledButtonContent)) {
                    Text(text = "Payout",
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center)
                }
            }
        }
        // Under SpaceBetween, this adds a fixed 12dp gap after the earnings panel, in addition to
        // the outer column's 20dp bottom padding.
        Spacer(modifier = Modifier.height(12.dp))
    }
}
