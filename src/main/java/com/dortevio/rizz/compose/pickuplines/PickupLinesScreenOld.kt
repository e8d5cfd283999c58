/*
 * Renders a pickup-line screen in Compose, with a full-bleed background, a top bar, a speech
 * bubble holding the current line, and previous/next buttons, plus shared screen elements drawn
 * over everything. The line text comes from the view model's pickupText LiveData, observed as
 * Compose state so each new value recomposes the bubble. Back, logo, copy, previous and next taps
 * are passed to caller-supplied lambdas. A no-argument overload renders the screen in the app
 * theme with empty callbacks for previews.
 */
package com.dortevio.rizz.compose.pickuplines

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.PulsatingAnimation
import com.dortevio.rizz.compose.components.CommonScreenElements
import com.dortevio.rizz.compose.shapes.BubbleDirection
import com.dortevio.rizz.compose.shapes.BubbleShape
import com.dortevio.rizz.compose.supportWideScreen
import com.dortevio.rizz.theme.RizzTheme
import com.dortevio.rizz.utilities.pickupLines
import com.dortevio.rizz.utilities.statusBarHeightInDp
import com.dortevio.rizz.viewmodels.StateViewModel

/**
 * The model and context default to the scoped viewModel() and the composition's LocalContext, so
 * callers normally pass only the callbacks. The model and context are passed on to the buttons
 * view and CommonScreenElements.
 */
@Composable
fun PickupLinesScreenOld(
    model: StateViewModel = viewModel(),
    context: Context = LocalContext.current,
    onBackClick: () -> Unit,
    onNextLine: () -> Unit,
    onPreviousLine: () -> Unit,
    onPickupLineCopyClick: (String?) -> Unit,
    onLogoClick: () -> Unit,
    onUploadClick: () -> Unit,
    onRefreshInvites: () -> Unit,
    inviteFriends: () -> Unit
) {
    // This holds null until the LiveData has a value, so every consumer below must accept a null
    // line.
    val currentPickupText = model.pickupText.observeAsState()

    Surface(
        modifier = Modifier.supportWideScreen(),
        content = {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ) {
                // The background image is the first child of the outer Box, so it is drawn
                // underneath everything else. FillBounds stretches it to the screen size without
                // keeping its aspect ratio.
                Image(
                    painter = painterResource(R.drawable.background),
                    contentDescription = "background_image",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )

                // Navigation-bar padding is applied only to this content layer, so the background
                // still reaches the screen edges.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsPadding(),
                    contentAlignment = Alignment.TopStart

                ) {
                    // Consecutive top paddings add up. For example, a statusBarHeightInDp of 24
                    // gives 24 + 15 = 39dp above the row, so the buttons sit clear of the status
                    // bar.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = statusBarHeightInDp.dp)
                            .padding(top = 15.dp)
                            .padding(horizontal = 10.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // It is 34dp wide, matching the spacer at the end of the row. With
                        // SpaceBetween, equal widths on both sides keep the logo centred.
                        Image(
                            painter = painterResource(R.drawable.back_branded),
                            contentDescription = "Back",
                            modifier = Modifier
                                .clickable { onBackClick() }
                                .height(50.dp)
                                .width(34.dp)
                        )
                        Image(
                            painter = painterResource(R.drawable.rizz_logo),
                            contentDescription = "Settings",
                            modifier = Modifier
                                .clickable { onLogoClick() }
                                .height(50.dp)
                        )

                        // empty composable just to center the logo
                        Spacer(
                            modifier = Modifier
                                .height(50.dp)
                                .width(34.dp)
                        )
                    }

                    // The bubble is centred in the padded content area, independent of the top row
                    // and the bottom buttons.
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(horizontal = 20.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The copy lambda reads the state again when tapped, so it passes the line
                        // that is currently shown, possibly null, rather than a value captured
                        // earlier.
                        PickupLineView(currentPickupText.value, {
                            onPickupLineCopyClick(currentPickupText.value)
                        })
                    }

                    // The line buttons are pinned to the bottom of the content area, above the
                    // navigation bar.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(horizontal = 20.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        GeneratePickupLinesButtonsView(
                            model,
                            context,
                            onNextLine,
                            onPreviousLine
                        )

                    }
                }

                // This is declared last, so it is drawn above the background and the screen
                // content.
                CommonScreenElements(
                    model,
                    context,
                    onRefreshInvites,
                    inviteFriends,
                    (-150).dp
                )
            }
        }
    )
}

/**
 * Zero-argument calls resolve to this overload, because the full version has required callback
 * parameters. The named arguments below select the full version.
 */
@FullDevicePreviews
@Composable
fun PickupLinesScreenOld() {
    RizzTheme {
        PickupLinesScreenOld(
            onBackClick = {},
            onNextLine = {},
            onPreviousLine = {},
            onPickupLineCopyClick = {},
            onLogoClick = {},
            onUploadClick = {},
            onRefreshInvites = {},
            inviteFriends = {})
    }
}


/**
 * The bubble is a whole Button, so a tap anywhere on it, not just on the icon, triggers the copy
 * callback.
 */
@Composable
private fun PickupLineView(pickupLine: String?, onClick: () -> Unit) {
    // The shadow uses the same BubbleShape as the button, so the shadow follows the bubble outline
    // instead of a rectangle.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .shadow(5.dp, BubbleShape(BubbleDirection.Right)),
        shape = BubbleShape(BubbleDirection.Right),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 20.dp)
    )
    {
        // Button content is a RowScope, so weight(1f) gives the text all the width left after the
        // 18dp icon. A null line shows as an empty bubble.
        Text(
            text = pickupLine ?: "",
            modifier = Modifier.weight(1f),
            color = Color.Yellow,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
        Image(
            painter = painterResource(R.drawable.copy_black),
            contentDescription = "copy pickup",
            modifier = Modifier.size(18.dp),
            colorFilter = ColorFilter.tint(Color.White)
        )
    }
}

@Composable
private fun GeneratePickupLinesButtonsView(
    model: StateViewModel,
    context: Context,
    onNext: () -> Unit,
    onPrevious: () -> Unit
) {
    // The buttons are spaced 10dp apart, so the next button's fillMaxWidth takes whatever width is
    // left after the 56dp circle and that gap.
    Row(
        modifier = Modifier.padding(bottom = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // A fixed 56dp size, CircleShape and zero content padding make a round button with the
        // 14dp arrow centred in it.
        Button(
            onClick = onPrevious,
            modifier = Modifier
                .size(56.dp),
            shape = CircleShape,
            contentPadding = PaddingValues(0.dp)
        ) {
            Image(
                painter = painterResource(R.drawable.back_arrow_large_black),
                contentDescription = "get more pickup lines",
                modifier = Modifier.size(14.dp),
                colorFilter = ColorFilter.tint(Color.White)
            )
        }

        // The next button is composed only when enabled is exactly true. Any other value leaves
        // just the previous button in the row.
        if ((pickupLines.enabled == true))
            // Only the next button is wrapped in PulsatingAnimation, so the previous button stays
            // still.
            PulsatingAnimation {
                Button(
                    onClick = onNext,
                    modifier = Modifier
                        .height(56.dp)
                        .fillMaxWidth()
                ) {
                    Text(
                        stringResource(R.string.NextPick),
                        color = Color.Yellow,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
    }
}
