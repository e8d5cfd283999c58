/*
 * Builds a black, rounded-top paywall sheet that offers a referral reward and subscription
 * packages. PaywallComponent reads refresh status, lifetime referral credits, the current offering
 * and payment loading from StateViewModel's LiveData as Compose state, so any change there
 * recomposes the sheet. The sheet stacks a header, an invite card with a refresh control, a
 * divider, a purchase section, renewal text and footer links. Each purchase goes through
 * state.purchaseSubscription, and its first callback hides both the paywall and settings. Only the
 * chosen package index is local, held in remembered state.
 */
package com.dortevio.rizz.compose.paywall

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.revenuecat.purchases.Package
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.components.AutoSizeText
import com.dortevio.rizz.compose.components.RizzDividerStyle
import com.dortevio.rizz.compose.components.RizzTextDivider
import com.dortevio.rizz.compose.navigation.openURL
import com.dortevio.rizz.theme.poppinsFontFamily
import com.dortevio.rizz.theme.primaryGradientBrush
import com.dortevio.rizz.utilities.invitesNumFreeCredit
import com.dortevio.rizz.viewmodels.StateViewModel

/**
 * Takes the Context both for string and plural lookups and for purchase and restore calls. The
 * activity may be null and is passed through unchanged to purchaseSubscription. Taps on the invite
 * button and on the refresh icon go straight to the two callbacks.
 */
@Composable
fun PaywallComponent(
    state: StateViewModel,
    context: Context,
    activity: Activity?,
    onRefreshInvites: () -> Unit,
    inviteFriends: () -> Unit,
) {

    val refreshingInvites by state.refreshingInvites.observeAsState()
    // The LiveData holds null until its first value is set, so a null is treated as not refreshing
    // and the refresh icon shows.
    val invitationsLoading = refreshingInvites ?: false

    val backendCreditsReferralsLifetime by state.backendCreditsReferralsLifetime.observeAsState()
    // A null count falls back to 0, so the results text picks the plural form for zero rather than
    // failing.
    val invitationsSuccessfulNum = backendCreditsReferralsLifetime ?: 0

    val offering by state.offering.observeAsState()
    // Stays null while no offering has loaded. In that case, unless a payment is loading, neither
    // purchase layout is drawn below.
    val packages: List<Package>? = offering?.availablePackages

    // Holds the index into packages, starting at 1, the second package. remember keeps it across
    // recompositions but not once the composable leaves composition. Only PaywallDual reads or
    // changes it.
    var selectedPackage by remember { mutableStateOf(1) }
    val paymentSelectedPackageId by state.paymentSelectedPackageId.observeAsState()
    val paymentLoading by state.paymentLoading.observeAsState()

    // zIndex draws this column above its siblings. The clickable with an empty handler absorbs
    // taps so they do not reach content beneath the sheet.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 650.dp)
            .zIndex(1f)
            .clickable(onClick = {})
    ) {
        // Top
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 650.dp)
                .background(
                    Color.Black,
                    shape = RoundedCornerShape(
                        topStart = 20.dp,
                        topEnd = 20.dp
                    )
                )
                .navigationBarsPadding()
        ) {
            // The 20dp side padding applies to every section inside, including the footer links.
            Column(
                modifier = Modifier
                    .padding(start = 20.dp, end = 20.dp)
                    .fillMaxWidth()
            ) {
                // Header
                Row(
                    Modifier
                        .height(80.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The weight with fill = false lets the title shrink to leave room for the two
                    // 35dp images without stretching when space is free.
                    AutoSizeText(
                        text = stringResource(R.string.paywall_screen_title),
                        maxLines = 1,
                        fontFamily = poppinsFontFamily,
                        modifier = Modifier
                            .padding(horizontal = 1.dp)
                            .weight(weight = 1f, fill = false),
                        fontWeight = FontWeight.SemiBold,
                        color = Color.White,
                        fontSize = 22.sp
                    )
                    Image(
                        painter = painterResource(id = R.drawable.rizz_logo),
                        contentDescription = "unlock more rizz",
                        modifier = Modifier
                            .height(35.dp)
                    )
                    Image(
                        painter = painterResource(id = R.drawable.sparks),
                        contentDescription = "unlock more rizz",
                        modifier = Modifier
                            .height(35.dp)
                    )
                }

                // Rounded Container
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White.copy(alpha = 0.13f), RoundedCornerShape(15.dp))
                ) {

                    // The reward count is passed twice to getQuantityString: first to choose the
                    // plural form, then as the format argument. For example, a count of 3 selects
                    // the "other" form and fills in 3.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 20.dp, end = 20.dp, top = 15.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Description
                        AutoSizeText(
                            text = context.resources.getQuantityString(
                                R.plurals.paywall_invitation_reward_description,
                                invitesNumFreeCredit,
                                invitesNumFreeCredit
                            ),
                            maxLines = 2, lineHeightMultiplier = 0.25f,
                            alignment = Alignment.Center, style = TextStyle(
                                brush = primaryGradientBrush()
                            ),
                            fontWeight = FontWeight.SemiBold, fontSize = 16.sp
                        )
                    }

                    // align centres this fixed 170dp button row in the card instead of stretching
                    // it.
                    Row(
                        Modifier
                            .padding(
                                top = 12.dp,
                                bottom = 15.dp
                            )
                            .align(Alignment.CenterHorizontally),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Invitation Button
                        Button(
                            onClick = inviteFriends,
                            modifier = Modifier
                                .width(170.dp)
                                .height(50.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color.White, contentColor = Color.Black
                            )
                        ) {
                            // The text colour comes from the theme's onPrimary, not from the
                            // button's contentColor.
                            IconWithText(
                                text = stringResource(R.string.paywall_invitation_button_text_2),
                                boldText = stringResource(R.string.paywall_invitation_button_bold_text),
                                textColor = MaterialTheme.colorScheme.onPrimary,
                                icon = { Icon(painter = painterResource(id = R.drawable.add), contentDescription = null) }
                            )
                        }
                    }

                    // invitation info
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 20.dp, end = 20.dp, bottom = 15.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Row(
                            Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // This follows the same plural pattern with invitationsSuccessfulNum.
                            // For example, 1 successful referral picks the "one" form.
                            AutoSizeText(
                                text = context.resources.getQuantityString(
                                    R.plurals.paywall_invitation_results,
                                    invitationsSuccessfulNum,
                                    invitationsSuccessfulNum
                                ),
                                maxLines = 1,
                                alignment = Alignment.Center,
                                fontWeight = FontWeight.Normal,
                                color = Color.LightGray,
                                fontSize = 12.sp,
                                modifier = Modifier.padding(end = 5.dp)
                            )
                            // While a refresh is running, the icon is swapped for an ellipsis with
                            // no click handler, so another refresh cannot start until
                            // refreshingInvites turns false.
                            if (invitationsLoading)
                                Text(
                                    text = "...",
                                    textAlign = TextAlign.Center,
                                    fontWeight = FontWeight.Normal,
                                    color = Color.LightGray,
                                    fontSize = 12.sp,
                                )
                            else {
                                // Uses the platform's built-in rotate drawable. Tapping it only
                                // calls onRefreshInvites, which is expected to set
                                // refreshingInvites in turn.
                                Image(
                                    painter = painterResource(id = android.R.drawable.ic_menu_rotate),
                                    contentDescription = "refresh",
                                    modifier = Modifier
                                        .width(18.dp)
                                        .height(18.dp)
                                        .clickable(onClick = {
                                            onRefreshInvites.invoke()
                                        })
                                )
                            }

                        }
                    }
                }

                Column(
                    modifier = Modifier.padding(top = 20.dp, bottom = 10.dp),
                    verticalArrangement = Arrangement.Center
                ) {
                    RizzTextDivider(
                        modifier = Modifier
                            .padding(horizontal = 15.dp)
                            .fillMaxWidth(),
                        text = stringResource(R.string.paywall_divider), style = RizzDividerStyle.DarkTheme,
                        fontSize = 18.sp
                    )
                }

                // This is false both when packages is null and when it holds two or more.
                val isOnePackage = packages?.size == 1

                // The single layout is chosen when a payment is loading or exactly one package
                // exists. So during loading it replaces the dual layout even if there are several
                // packages. For example, with 2 packages and paymentLoading true, PaywallSingle is
                // shown, and its unlock action buys packages?.get(0).
                if (paymentLoading == true || isOnePackage) PaywallSingle(
                    state = state,
                    context = context,
                    activity = activity,
                    packages = packages,
                    loading = paymentLoading,
                    false,
                    title = stringResource(R.string.paywall_get_unlimited_replies),
                    onUnlockClick = {
                        state.mixpanel?.track("Tap: Paywall Continue")
                        state.purchaseSubscription(context,
                            activity,
                            packages?.get(0),
                            false,
                            {
                                // The first lambda given to purchaseSubscription closes the
                                // paywall and then the settings screen. The second lambda does
                                // nothing.
                                state.setShowPaywall(false)
                                state.setShowSettings(false)
                            },
                            {})
                    }
                )
                else if (packages != null && packages.size > 1) {
                    // This branch runs only when size > 1, so packages[selectedPackage] with the
                    // default index 1 stays in range. onPackageClick writes the tapped index back
                    // into the remembered selection, which recomposes this layout.
                    PaywallDual(
                        state = state,
                        context = context,
                        activity = activity,
                        packages = packages,
                        selectedPackage = selectedPackage,
                        onPackageClick = { packageIndex: Int -> selectedPackage = packageIndex },
                        loading = paymentLoading,
                        false,
                        title = stringResource(R.string.paywall_get_unlimited_replies),
                        onUnlockClick = {
                            state.mixpanel?.track("Tap: Paywall Continue")
                            state.purchaseSubscription(context,
                                activity,
                                packages[selectedPackage],
                                false,
                                {
                                    // This does the same as the single layout: it hides the
                                    // paywall and settings after the purchase flow calls back.
                                    state.setShowPaywall(false)
                                    state.setShowSettings(false)
                                },
                                {})
                        }
                    )
                }
                // This text is shown whichever purchase layout appears, and also when none does.
                Text(
                    text = stringResource(R.string.paywall_renew_info),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .fillMaxWidth()
                        .padding(top = 15.dp),
                    fontSize = 10.sp,
                    textAlign = TextAlign.Center,
                    style = TextStyle(color = Color.Gray)
                )
                // Both text buttons take weight 1f, so they split the row equally around the
                // fixed-width dot separator.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Opens the terms page through openURL with a colour resource for the browser.
                    TextButton(
                        onClick = {
                            openURL(
                                context,
                                Uri.parse("https://app.example/terms"),
                                R.color.browser_black
                            )
                        },
                        modifier = Modifier.weight(1f)
                    ) {
                        Text("Terms & Conditions", fontSize = 10.sp, color = Color.Gray)
                    }
                    // This is the middle-dot character, used as a visual separator between the two
                    // links.
                    Text(
                        text = "\u00b7",
                        fontSize = 10.sp,
                        style = TextStyle(color = Color.Gray),
                        modifier = Modifier.padding(horizontal = 10.dp)
                    )
                    // Restore does not start a purchase. It asks the view model to check the
                    // current subscription status with this context.
                    TextButton(
                        onClick = {
                            state.checkSubscriptionStatus(context)
                        },
                        modifier = Modifier.weight(1f)
                    ) {
                        Text("Restore Purchase", fontSize = 10.sp, color = Color.Gray)
                    }
                }
            }
        }
    }
}
