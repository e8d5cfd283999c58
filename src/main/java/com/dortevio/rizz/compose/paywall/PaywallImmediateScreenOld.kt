/*
 * Shows a full-screen paywall on a black background: a close or back control, a pulsing title, up
 * to three key points, a purchase block and a footer of small text links. All data comes from
 * StateViewModel LiveData observed as Compose state, so the screen recomposes whenever loading,
 * product, offering or the close flags change. The package count picks the purchase block:
 * PaywallSingle while loading or with one package, PaywallDual with more, fed by a selection
 * remembered in this composable. Purchases, restores and exits are passed to the callbacks and
 * action objects supplied here. A no-argument overload wraps the screen in RizzTheme with empty
 * callbacks.
 */
package com.dortevio.rizz.compose.paywall

import android.app.Activity
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.PulsatingAnimation
import com.dortevio.rizz.compose.supportWideScreen
import com.dortevio.rizz.compose.components.CommonScreenElements
import com.dortevio.rizz.compose.navigation.openURL
import com.dortevio.rizz.data.response.BypassNotification
import com.dortevio.rizz.theme.RizzTheme
import com.dortevio.rizz.theme.primaryGradientBrush
import com.dortevio.rizz.utilities.PurchasesUtil
import com.dortevio.rizz.utilities.affiliateConfig
import com.dortevio.rizz.utilities.statusBarHeightInDp
import com.dortevio.rizz.viewmodels.StateViewModel

/**
 * The view model and context default to the Compose-provided ones, so callers usually pass only
 * the four callbacks; onCloseClick is shared by the close icon, both purchase actions, Restore and
 * Other Plans.
 */
@Composable
fun PaywallImmediateScreenOld(
    model: StateViewModel = viewModel(),
    context: Context = LocalContext.current,
    onBackClick: () -> Unit,
    onRefreshInvites: () -> Unit,
    inviteFriends: () -> Unit,
    onCloseClick: () -> Unit,
) {
    // With enabled set to false this handler never takes the system back press, so onBackClick
    // runs only from the on-screen back image.
    BackHandler(
        enabled = false,
        onBack = onBackClick,
    )

    // observeAsState yields null until each LiveData holds a value, which is why the flags below
    // are compared with == true: null counts as false.
    val paymentLoading by model.paymentLoading.observeAsState()
    val paymentProduct by model.paymentProduct.observeAsState()
    val addCloseToPaywallImmediate by model.addCloseToPaywallImmediate.observeAsState()
    val bypassNotification by model.bypassNotification.observeAsState()

    // The safe cast gives null when the notification is missing or of another type, and that null
    // then counts as "off" in the close-icon test.
    val bypassXAlwaysOn =
        (bypassNotification as? BypassNotification)?.paywallXAlwaysOn
    // A trial exists exactly when freeTrial is non-null; the length is the raw billing-period
    // value of the free phase with no unit conversion, and falls back to 0 when any link in the
    // chain is null.
    val hasFreeTrial = paymentProduct?.subscriptionOptions?.freeTrial != null
    val freeTrialDays = paymentProduct?.subscriptionOptions?.freeTrial?.freePhase?.billingPeriod?.value ?: 0
    PurchasesUtil.getPaywallPeriodDurationName(paymentProduct?.period?.iso8601, context)
    paymentProduct?.price?.formatted

    val selectedPackageId by model.paymentSelectedPackageId.observeAsState()

    // availablePackages stays null until an offering arrives, and that null is what hides both
    // purchase blocks unless payment is loading.
    val offering by model.offering.observeAsState()
    val availablePackages = offering?.availablePackages
    // The selection starts at 1 and, being remembered without keys, survives recomposition but not
    // leaving the composition. The same state object goes to PaywallDual's click handler and to
    // its purchase action, while PaywallDual itself gets only the current value.
    val selectedPackage = remember { mutableStateOf(1) }

    Surface(
        modifier = Modifier.supportWideScreen(),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
        ) {
            // matchParentSize makes this column take the Box's size, then insets it by the status
            // bar height on top, the navigation bar below and 20 dp on each side.
            Column(
                Modifier
                    .matchParentSize()
                    .padding(top = statusBarHeightInDp.dp)
                    .navigationBarsPadding()
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
            ) {
                // Either flag switches to the close control, e.g. addCloseToPaywallImmediate null
                // with paywallXAlwaysOn true still shows the close icon; only when neither is true
                // does the back image appear.
                if (addCloseToPaywallImmediate == true || bypassXAlwaysOn == true) {
                    // The close icon is the plus drawable turned 45 degrees, and it calls
                    // onCloseClick rather than onBackClick.
                    Image(
                        painter = painterResource(R.drawable.plus_branded),
                        contentDescription = "close paywall",
                        modifier = Modifier
                            .rotate(45f)
                            .height(50.dp)
                            .width(34.dp)
                            .clickable(onClick = onCloseClick),
                    )
                } else {
                    Image(
                        painter = painterResource(R.drawable.back_branded),
                        contentDescription = "Back",
                        modifier = Modifier
                            .clickable(onClick = onBackClick)
                            .height(50.dp)
                            .width(34.dp),
                    )
                }
                // SpaceBetween spreads the four children, title, key points, purchase block and
                // footer, over the full remaining height.
                Column(
                    Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    PulsatingAnimation(
                        content = {
                            Text(
                                stringResource(R.string.paywall_immediate_title),
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Medium,
                                style = TextStyle(brush = primaryGradientBrush()),
                                textAlign = TextAlign.Center,
                                modifier = Modifier.then(
                                    Modifier
                                        .padding(
                                            vertical = 45.dp,
                                            horizontal = 30.dp,
                                        ),
                                ),
                            )
                        },
                    )
                    Column(
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        // The first key point appears only while payment is loading or when
                        // exactly one package is offered. The second and third rows below always
                        // show.
                        if (paymentLoading == true || availablePackages?.size == 1) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                            ) {
                                Image(
                                    painter = painterResource(R.drawable.fire_emoji),
                                    contentDescription = "paywall key points",
                                    modifier = Modifier.size(28.dp),
                                )
                                Text(
                                    stringResource(R.string.paywall_immediate_first_key_point),
                                    fontSize = 20.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    style = TextStyle(brush = primaryGradientBrush()),
                                    letterSpacing = 2.sp,
                                )
                            }
                        }
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            Image(
                                painter = painterResource(R.drawable.heart_on_fire_emoji),
                                contentDescription = "paywall key points",
                                modifier = Modifier.size(28.dp),
                            )
                            Text(
                                stringResource(R.string.paywall_immediate_second_key_point),
                                fontSize = 20.sp,
                                fontWeight = FontWeight.SemiBold,
                                style = TextStyle(brush = primaryGradientBrush()),
                                letterSpacing = 2.sp,
                            )
                        }
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            Image(
                                painter = painterResource(R.drawable.honey_emoji),
                                contentDescription = "paywall key points",
                                modifier = Modifier.size(28.dp),
                            )
                            Text(
                                stringResource(R.string.paywall_immediate_third_key_point),
                                fontSize = 20.sp,
                                fontWeight = FontWeight.SemiBold,
                                style = TextStyle(brush = primaryGradientBrush()),
                                letterSpacing = 2.sp,
                            )
                        }
                    }

                    // Loading wins over the package count: while paymentLoading is true the single
                    // layout is used even with several or no packages. With loading off, one
                    // package gives PaywallSingle and two or more give PaywallDual. A null list,
                    // or an empty one, shows neither block.
                    if (paymentLoading == true || (availablePackages != null && (availablePackages.size == 1))) {
                        // In this branch availablePackages may still be null when only loading led
                        // here, so PaywallSingle and its purchase action receive it as nullable.
                        // The trial flag and length computed above are passed through.
                        PaywallSingle(
                            state = model,
                            context = context,
                            activity = MainActivity.activity as Activity,
                            packages = availablePackages,
                            loading = paymentLoading,
                            isTrial = hasFreeTrial,
                            trialLength = freeTrialDays,
                            title = stringResource(R.string.paywall_immediate_bottom_piece_title),
                            onUnlockClick = PurchaseContinueAction(
                                state = model,
                                context = context,
                                availablePackages = availablePackages,
                                isTrial = hasFreeTrial,
                                onCloseClick = onCloseClick,
                            ),
                        )
                    } else if (availablePackages != null && availablePackages.size > 1) {
                        // Reading selectedPackage.value here subscribes this composable to the
                        // state, so a new selection recomposes PaywallDual with the updated index.
                        PaywallDual(
                            state = model,
                            context = context,
                            activity = MainActivity.activity as Activity,
                            packages = availablePackages,
                            selectedPackage = selectedPackage.value,
                            onPackageClick = SelectedPackageSetter(selectedPackage),
                            loading = paymentLoading,
                            isTrial = hasFreeTrial,
                            title = stringResource(R.string.paywall_immediate_dual_bottom_piece_title_v2),
                            onUnlockClick = PaywallPurchaseAction(
                                state = model,
                                context = context,
                                availablePackages = availablePackages,
                                isTrial = hasFreeTrial,
                                selectedPackage = selectedPackage,
                                onCloseClick = onCloseClick,
                            ),
                        )
                    }

                    // Footer column: the auto-renew notice on top, then one row of grey 10 sp
                    // links separated by middle dots.
                    Column(
                        Modifier
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = stringResource(R.string.paywall_renew_info),
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .fillMaxWidth()
                                .padding(
                                    top = 15.dp,
                                ),
                            fontSize = 10.sp,
                            style = TextStyle(color = Color.Gray),
                            textAlign = TextAlign.Center,
                        )

                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceEvenly,
                        ) {
                            // TermsAction is built with the context on each click and invoked at
                            // once.
                            TextButton(
                                onClick = {
                                    TermsAction(context)()
                                },
                                content = {
                                    Text(
                                        "Terms",
                                        fontSize = 10.sp,
                                        style = TextStyle(
                                            color = Color.Gray,
                                        ),
                                    )
                                },
                            )
                            // The Privacy link and the dot before it show only when
                            // affiliateConfig.enabled is true; a null value hides them like false.
                            if (affiliateConfig.enabled == true) {
                                Text(
                                    "·",
                                    fontSize = 10.sp,
                                    style = TextStyle(
                                        color = Color.Gray,
                                    ),
                                )
                                // The Privacy link opens its page with openURL, passing a browser
                                // colour resource.
                                TextButton(
                                    onClick = {
                                        openURL(context, Uri.parse("https://paywall-app.example/privacy"), R.color.browser_black)
                                    },
                                    content = {
                                        Text(
                                            "Privacy",
                                            fontSize = 10.sp,
                                            style = TextStyle(
                                                color = Color.Gray,
                                            ),
                                        )
                                    },
                                )
                            }
                            Text(
                                "·",
                                style = TextStyle(
                                    color = Color.Gray,
                                ),
                            )
                            // A restore that finds the subscription closes the paywall, as the
                            // close button does.
                            TextButton(
                                onClick = {
                                    CheckSubscriptionAction(model, context, onCloseClick)()
                                },
                                content = {
                                    Text(
                                        "Restore",
                                        textAlign = TextAlign.Center,
                                        fontSize = 10.sp,
                                        style = TextStyle(
                                            color = Color.Gray,
                                        ),
                                    )
                                },
                            )
                            Text(
                                "·",
                                fontSize = 10.sp,
                                style = TextStyle(
                                    color = Color.Gray,
                                ),
                            )
                            // Other Plans first clears the loading flag. It then reads
                            // addCloseToPaywallImmediate.value at click time, not the observed
                            // snapshot: when true it leaves through onCloseClick, otherwise it
                            // asks the model to show the paywall. Unlike the close icon, it does
                            // not look at paywallXAlwaysOn.
                            TextButton(
                                onClick = {
                                    model.setPaymentLoading(false)
                                    if (model.addCloseToPaywallImmediate.value == true) {
                                        onCloseClick()
                                    } else {
                                        model.setShowPaywall(true)
                                    }
                                },
                                content = {
                                    Text(
                                        "Other Plans",
                                        textAlign = TextAlign.Center,
                                        fontSize = 10.sp,
                                        style = TextStyle(
                                            color = Color.Gray,
                                        ),
                                    )
                                },
                            )
                        }
                    }
                }
            }
            // Declared after the content column inside the same Box, so it is drawn on top of the
            // paywall. It receives the model, context, the two invite callbacks and an offset of
            // -150 dp.
            CommonScreenElements(
                model,
                context,
                onRefreshInvites,
                inviteFriends,
                (-150).dp,
            )
        }
    }
}

/**
 * Overload with no parameters: the inner call uses named callback arguments, so it resolves to the
 * full version above. The model and context there fall back to their defaults.
 */
@Composable
fun PaywallImmediateScreenOld() {
    // The theme wraps the screen so the colours and gradient brushes used inside resolve, and all
    // four callbacks do nothing.
    RizzTheme {
        PaywallImmediateScreenOld(
            onBackClick = {},
            onRefreshInvites = {},
            inviteFriends = {},
            onCloseClick = {},
        )
    }
}
