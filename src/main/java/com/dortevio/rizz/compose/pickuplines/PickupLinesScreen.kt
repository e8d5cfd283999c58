/*
 * Shows one pickup line at a time in a speech-bubble button over a full-screen background, with
 * previous and next controls below it and the shared screen elements on top. The line comes from
 * the view model's `pickupText` LiveData, and every tap is passed back to a view-model callback,
 * so this file only draws and forwards events. `PickupLinesScreen` builds the layout and hands
 * data and callbacks to the two private composables. Whether the next control appears depends on
 * `pickupLines.enabled`, read at each composition.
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.PulsatingAnimation
import com.dortevio.rizz.compose.components.CommonScreenElements
import com.dortevio.rizz.compose.shapes.BubbleDirection
import com.dortevio.rizz.compose.shapes.BubbleShape
import com.dortevio.rizz.compose.supportWideScreen
import com.dortevio.rizz.utilities.pickupLines
import com.dortevio.rizz.utilities.statusBarHeightInDp
import com.dortevio.rizz.viewmodels.PickupLinesViewModel
import com.dortevio.rizz.viewmodels.StateViewModel

/**
 * Children of the outer Box are drawn in order: background first, then the content, then
 * `CommonScreenElements` last so it sits above everything else.
 */
@Composable
fun PickupLinesScreen(viewModel: PickupLinesViewModel) {
    // With no initial value, this is null until the LiveData emits, and the screen recomposes on
    // every change to `pickupText`.
    val currentPickupText = viewModel.pickupText.observeAsState()

    Surface(modifier = Modifier.supportWideScreen()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            // FillBounds stretches the background to the screen without keeping its aspect ratio.
            Image(
                painter = painterResource(id = R.drawable.background),
                contentDescription = "background_image",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            // Navigation-bar padding keeps the bottom buttons clear of the system bar. TopStart
            // alignment puts the top bar at the top, while the other two children set their own
            // alignment.
            Box(modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(), contentAlignment = Alignment.TopStart) {
                // Top bar: back button, logo and a spacer as wide as the back button
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = statusBarHeightInDp.dp)
                        .padding(top = 15.dp)
                        .padding(horizontal = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Tapping the back arrow calls `onBackClick`, with a fixed 34 by 50 dp size.
                    Image(
                        painter = painterResource(id = R.drawable.back_branded),
                        contentDescription = "Back",
                        modifier = Modifier
                            .clickable { viewModel.onBackClick() }
                            .height(50.dp)
                            .width(34.dp)
                    )
                    // Tapping the logo calls `onLogoClick`. With only a height given, it is 50 dp
                    // tall.
                    Image(
                        painter = painterResource(id = R.drawable.rizz_logo),
                        contentDescription = "Settings",
                        modifier = Modifier
                            .clickable { viewModel.onLogoClick() }
                            .height(50.dp)
                    )
                    // Because this matches the back button's size, SpaceBetween leaves the logo
                    // horizontally centred in the row.
                    Spacer(modifier = Modifier.height(50.dp).width(34.dp))
                }
                // The bubble is centred on the screen with 20 dp side margins.
                Box(modifier = Modifier.align(Alignment.Center).padding(horizontal = 20.dp),
                    contentAlignment = Alignment.TopStart) {
                    // The copy callback reads the value at tap time and does nothing while it is
                    // still null.
                    PickupLineView(
                        pickupLine = currentPickupText.value,
                        onClick = { currentPickupText.value?.let { viewModel.onPickupLineCopyClick(it) } }
                    )
                }
                // The navigation buttons are pinned to the bottom centre with the same 20 dp
                // margins as the bubble.
                Box(modifier = Modifier.align(Alignment.BottomCenter).padding(horizontal = 20.dp),
                    contentAlignment = Alignment.TopStart) {
                    GeneratePickupLinesButtonsView(
                        state = viewModel.state,
                        context = viewModel.context,
                        onNext = { viewModel.onNextLine() },
                        onPrevious = { viewModel.onPreviousLine() }
                    )
                }
            }
            // A negative offset moves the snackbar 150 dp upward.
            CommonScreenElements(
                state = viewModel.state,
                context = viewModel.context,
                onRefreshInvites = { viewModel.onRefreshInvites() },
                inviteFriends = { viewModel.inviteFriends() },
                snackBarYOffset = (-150).dp
            )
        }
    }
}

/**
 * The whole bubble is one button, so a tap anywhere on the text or the icon triggers copying.
 */
@Composable
private fun PickupLineView(
    pickupLine: String?,
    onClick: () -> Unit
) {
    // The shadow uses the same bubble outline as the button, so it follows the tail instead of a
    // rectangle.
    val modifier = Modifier
        .fillMaxWidth()
        .shadow(
            elevation = 5.dp,
            shape = BubbleShape(BubbleDirection.Right)
        )
    val contentPadding = PaddingValues(horizontal = 20.dp, vertical = 20.dp)
    val shape = BubbleShape(BubbleDirection.Right)

    Button(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        contentPadding = contentPadding) {
        // `weight(1f)` gives the text all width left after the 18 dp icon, so long lines wrap and
        // the icon stays at the end. A null line shows an empty bubble.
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

/**
 * Lays out a round previous button and, when enabled, a wide next button in one row spaced 10 dp
 * apart.
 */
@Composable
private fun GeneratePickupLinesButtonsView(
    state: StateViewModel,
    context: Context,
    onNext: () -> Unit,
    onPrevious: () -> Unit
) {
    Row(
        modifier = Modifier.padding(bottom = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Zero content padding stops the button's default padding from shrinking the icon inside
        // the 56 dp circle.
        Button(
            onPrevious,
            modifier = Modifier.size(56.dp),
            shape = CircleShape,
            contentPadding = PaddingValues(0.dp)
        ) { PickupLinesScreenSingletons.previousButtonIcon(this) }

        // Any value other than true hides the next button entirely, leaving only the previous
        // button.
        if (pickupLines.enabled == true) {
            PulsatingAnimation {
                // `fillMaxWidth` makes the next button take the rest of the row, which is the full
                // width minus 56 dp and the 10 dp gap.
                Button(
                    onNext,
                    modifier = Modifier
                        .height(56.dp)
                        .fillMaxWidth()
                ) { PickupLinesScreenSingletons.nextButtonLabel(this) }
            }
        }
    }
}
