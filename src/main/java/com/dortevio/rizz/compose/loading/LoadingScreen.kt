/*
 * Shows a full-screen black loading view that pulses a loading effect until the view model reports
 * a payment loading error, then adds an error message and a retry button. LoadingScreen reads the
 * error flag from the view model's LiveData and sends back presses, retry clicks and contact
 * clicks to view model callbacks. It also lays shared screen elements over the content.
 * LoadingScreenContent holds no state and takes only the flag and two callbacks, so the previews
 * can render it without a view model.
 */
package com.dortevio.rizz.compose.loading

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.PulsatingAnimation
import com.dortevio.rizz.compose.components.CommonScreenElements
import com.dortevio.rizz.compose.components.DefaultText
import com.dortevio.rizz.compose.components.GradientButton
import com.dortevio.rizz.compose.components.RizzLoadingEffect
import com.dortevio.rizz.compose.supportWideScreen
import com.dortevio.rizz.theme.RizzTheme
import com.dortevio.rizz.utilities.statusBarHeightInDp
import com.dortevio.rizz.viewmodels.LoadingViewModel

@Composable
fun LoadingScreen(viewModel: LoadingViewModel) {
    val context = LocalContext.current
    // observeAsState with no initial value gives null until the LiveData first emits; below, null
    // and false both mean no error.
    val paymentLoadingError = viewModel.paymentLoadingError.observeAsState().value

    // Intercepts system back so the view model decides what happens instead of the default back
    // behaviour.
    BackHandler { viewModel.onBackClick() }

    Surface(modifier = Modifier.supportWideScreen()) {
        Box {
            LoadingScreenContent(
                paymentLoadingError = paymentLoadingError,
                onRetryClick = { viewModel.onRetryClick() },
                onEmailClick = { viewModel.onEmailClick() }
            )

            // Declared after the content inside the same Box, so it draws on top of it.
            CommonScreenElements(
                state = viewModel.state,
                context = context,
                onRefreshInvites = { viewModel.onRefreshInvites() },
                inviteFriends = { viewModel.inviteFriends() },
                snackBarYOffset = (-150).dp
            )
        }
    }
}

@Composable
private fun LoadingScreenContent(
    paymentLoadingError: Boolean?,
    onRetryClick: () -> Unit,
    onEmailClick: () -> Unit
) {
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.Black)) {
        // SpaceBetween spreads the five children over the full height, which puts the contact
        // button at the bottom edge. The top padding equals the status bar height so nothing is
        // drawn under the status bar.
        Column(modifier = Modifier
            .matchParentSize()
            .padding(top = statusBarHeightInDp.dp)
            .navigationBarsPadding()
            .padding(bottom = 20.dp)
            .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally) {

            Spacer(modifier = Modifier.size(10.dp))

            Spacer(modifier = Modifier.size(10.dp))

            // Pulsing runs while the flag is null or false and stops only on an explicit true.
            PulsatingAnimation(
                enabled = paymentLoadingError != true,
                content = { RizzLoadingEffect() })
            // Compared with true because the flag is a nullable Boolean and cannot be used as a
            // condition directly.
            if (paymentLoadingError == true)
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    DefaultText(
                        text = stringResource(R.string.loading_screen_payment_error_message),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = Color.White,
                    )

                    GradientButton(
                        onClick = { onRetryClick() },
                        text = stringResource(R.string.loading_screen_retry_button)
                    )
                }
            else {
                // Takes the error block's slot so the Column keeps the same number of children,
                // and SpaceBetween spacing stays alike in both states.
                Spacer(modifier = Modifier.size(10.dp))
            }
            TextButton(onClick = { onEmailClick() }) {
                DefaultText(
                    text = stringResource(R.string.loading_screen_contact_us_button),
                    color = Color.Gray,
                    fontSize = 10.sp,
                    style = TextStyle(textAlign = TextAlign.Center)
                )
            }
        }
    }
}


@Composable
@Preview
fun LoadingScreenPreview() {
    RizzTheme {
        // Null renders the plain loading state with the animation running.
        LoadingScreenContent(null, {}, {})
    }
}

@Composable
@Preview
fun LoadingScreenErrorPreview() {
    RizzTheme {
        // True renders the error state with the message and retry button.
        LoadingScreenContent(true, {}, {})
    }
}
