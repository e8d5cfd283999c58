/*
 * Shows a full-screen black loading view for the payment offers step, driven by the
 * payment-loading-error flag on the shared StateViewModel. While the flag is not true, a pulsing
 * loading effect is shown; once it is true, an error message and a retry button appear under the
 * effect, which stops pulsing. A contact-us link is shown in both cases, and the shared screen
 * overlays are drawn on top of the whole column.
 */
package com.dortevio.rizz.compose.loading

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.PulsatingAnimation
import com.dortevio.rizz.compose.supportWideScreen
import com.dortevio.rizz.compose.components.CommonScreenElements
import com.dortevio.rizz.compose.components.DefaultText
import com.dortevio.rizz.compose.components.GradientButton
import com.dortevio.rizz.compose.components.RizzLoadingEffect
import com.dortevio.rizz.utilities.statusBarHeightInDp
import com.dortevio.rizz.utilities.PurchasesUtil
import com.dortevio.rizz.viewmodels.StateViewModel

@Composable
fun LoadingScreenOld(
    model: StateViewModel = viewModel(),
    context: Context = LocalContext.current,
    onBackClick: () -> Unit,
    onRefreshInvites: () -> Unit,
    inviteFriends: () -> Unit,
) {
    // observeAsState starts as null before LiveData emits, so every check below compares with
    // true, which treats null the same as no error.
    val paymentLoadingError by model.paymentLoadingError.observeAsState()
    // Back presses are handed to the caller instead of the default back handling.
    BackHandler {
        onBackClick()
    }
    Surface(
        modifier = Modifier.supportWideScreen()
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black),
            contentAlignment = Alignment.TopStart
        ) {
            // The status bar height and navigation bar insets are added as padding by hand so that
            // content stays clear of the system bars. The horizontal and bottom padding are added
            // on top of those insets.
            Column(
                modifier = Modifier
                    .matchParentSize()
                    .padding(top = statusBarHeightInDp.dp)
                    .navigationBarsPadding()
                    .padding(bottom = 20.dp)
                    .padding(horizontal = 20.dp, vertical = 0.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // With SpaceBetween, these two spacers push the animation down from the top edge.
                Spacer(modifier = Modifier.size(10.dp))
                Spacer(modifier = Modifier.size(10.dp))
                // Pulsing is turned off while the error is shown, so a failed load looks static.
                PulsatingAnimation(
                    enabled = paymentLoadingError != true,
                    content = {
                        RizzLoadingEffect()
                    }
                )
                if (paymentLoadingError == true) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        DefaultText(
                            text = stringResource(id = R.string.loading_screen_payment_error_message),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = Color.White
                        )

                        // The flag is cleared before offers are fetched again, so the loading
                        // animation starts pulsing again as soon as retry is tapped.
                        GradientButton(
                            text = stringResource(id = R.string.loading_screen_retry_button),
                            onClick = {
                                model.setPaymentLoadingError(false)
                                PurchasesUtil.fetchOffers(context, model)
                            }
                        )
                    }
                } else {
                    // This placeholder gives the column the same five children as in the error
                    // branch, so SpaceBetween spreads them out the same way in both states.
                    Spacer(modifier = Modifier.size(10.dp))
                }

                // The tap is tracked only when the model has a mixpanel instance. Because of the
                // safe call, a null instance skips tracking but the contact action still runs.
                TextButton(onClick = {
                    model.mixpanel?.track("Tap: LoadingScreen - Email")
                    model.contactUs(context = context)
                }) {
                    DefaultText(
                        text = stringResource(id = R.string.loading_screen_contact_us_button),
                        color = Color.Gray,
                        fontSize = 10.sp,
                        style = TextStyle(textAlign = TextAlign.Center)
                    )
                }
            }

            // This is declared after the Column inside the same Box, so it is drawn above the
            // loading content. It gets the same model and context as the rest of the screen.
            CommonScreenElements(
                state =  model,
                context = context,
                onRefreshInvites = onRefreshInvites,
                inviteFriends = inviteFriends,
                snackBarYOffset = (-150).dp
            )
        }
    }
}
