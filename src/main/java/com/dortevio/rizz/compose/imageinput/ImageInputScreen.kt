/*
 * Shows a screen where the user picks an image, sees it, and gets generated replies. All screen
 * state is read from ImageInputViewModel LiveData, and every user action goes back to the view
 * model. ImageInputScreen stacks its layers in Boxes ordered by zIndex: a background image, a
 * scrolling column with the picked image and RepliesView at 0, fade overlays at 1, and the top bar
 * and generate buttons at 3. The picker launcher from imageRequest is handed to the view model on
 * upload click, and the picked result comes back through onImageSelected. TopBar is a private row
 * of three clickable images.
 */
package com.dortevio.rizz.compose.imageinput

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import coil.compose.rememberAsyncImagePainter
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.common.imageRequest
import com.dortevio.rizz.compose.components.CommonScreenElements
import com.dortevio.rizz.compose.components.GenerateRepliesButtonsView
import com.dortevio.rizz.compose.components.RepliesView
import com.dortevio.rizz.compose.supportWideScreen
import com.dortevio.rizz.utilities.statusBarHeightInDp
import com.dortevio.rizz.viewmodels.ImageInputViewModel

/**
 * Recomposes whenever any observed LiveData emits. Each value is null until its LiveData holds
 * something, so every read below has to handle null.
 */
@Composable
fun ImageInputScreen(viewModel: ImageInputViewModel) {
    // Used only to pass into GenerateRepliesButtonsView and CommonScreenElements.
    val context = LocalContext.current
    val imageBitmap = viewModel.imageBitmap.observeAsState().value
    val replies = viewModel.replies.observeAsState().value
    val ocring = viewModel.ocring.observeAsState().value
    val generating = viewModel.generating.observeAsState().value
    val generationMode = viewModel.generationMode.observeAsState().value
    // A null value here counts as false, so generation modes stay off until the view model sets
    // them.
    val generationModesEnabled =
        viewModel.generationModesEnabled.observeAsState().value ?: false
    // A null value counts as no error. The value is negated when passed to the buttons, so an
    // error turns that argument to false.
    val imageProcessingError = viewModel.imageProcessingError.observeAsState().value ?: false

    // Built during composition so the callback can route each selection into onImageSelected. The
    // view model only gets this launcher when upload is clicked.
    val launcher =
        imageRequest { viewModel.onImageSelected(it) }

    Surface(modifier = Modifier.supportWideScreen()) {
        // Children without their own alignment sit at the bottom centre. Children are layered by
        // zIndex first and by declaration order second.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Fills the whole screen and sits under every other child.
            Image(
                painterResource(id = R.drawable.background),
                contentDescription = "background_image",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            // Has zIndex 1, while CommonScreenElements below keeps the default 0. So this whole
            // layer draws above it even though it is declared earlier.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .height(IntrinsicSize.Max)
                    .zIndex(1.0f),
                contentAlignment = Alignment.TopStart
            ) {
                // Both fade images share zIndex 1 inside this Box. They draw over the scrolling
                // content at 0 and under the top bar and buttons at 3.
                Image(
                    painterResource(id = R.drawable.fade_top),
                    contentDescription = "background_image",
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.TopCenter)
                        .zIndex(1.0f),
                    contentScale = ContentScale.FillBounds
                )
                Image(
                    painterResource(id = R.drawable.fade_bottom),
                    contentDescription = "background_image",
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .zIndex(1.0f),
                    contentScale = ContentScale.FillBounds
                )
                // Makes the picked image and the replies scroll together as one block.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .zIndex(0f)
                        .verticalScroll(rememberScrollState()),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The top padding is the status bar height plus 80 dp, which clears the
                    // overlaid top bar. For example, a 24 dp status bar puts content at 104 dp,
                    // plus any navigation bar inset. The 250 dp bottom padding lets the last
                    // replies scroll above the button overlay.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = statusBarHeightInDp.dp)
                            .navigationBarsPadding()
                            .padding(start = 10.dp, top = 80.dp, end = 10.dp, bottom = 250.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            modifier = Modifier.padding(top = 20.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Always shown at a fixed 400 dp height across the full width,
                            // whatever the bitmap's proportions.
                            Image(
                                painter = rememberAsyncImagePainter(imageBitmap),
                                contentDescription = null,
                                modifier = Modifier
                                    .height(400.dp)
                                    .fillMaxWidth()
                            )
                        }
                        // The 15 dp top padding applies only when replies is non-null and empty.
                        // Both null and non-empty lists give 0 dp.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = 10.dp,
                                    top = if (replies != null && replies.isEmpty()) 15.dp else 0.dp,
                                    end = 10.dp
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // RepliesView gets the raw nullable ocring, generating and replies
                            // values. A copy tap is forwarded to onReplyCopy.
                            RepliesView(ocring, generating, replies) { viewModel.onReplyCopy(it) }
                        }
                    }
                }

                // Top bar stuff
                Box(
                    modifier = Modifier
                        .zIndex(3.0f)
                        .padding(start = 10.dp, end = 10.dp),
                    contentAlignment = Alignment.TopStart,

                    ) {
                    // Upload passes the launcher along, so the view model decides when to open the
                    // picker.
                    TopBar(
                        onBackClick = { viewModel.onBackClick() },
                        onLogoClick = { viewModel.onLogoClick() },
                        onUploadClick = { viewModel.onUploadClick(launcher) }
                    )
                }

                // The buttons appear only when both flags are explicitly false. A null flag (no
                // value yet) hides them just as true does.
                if (ocring == false && generating == false) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .zIndex(3.0f)
                            .statusBarsPadding()
                            .systemBarsPadding(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Arguments are positional. The third is the inverted error flag, and the
                        // two lambdas forward to onNsfwToggleClick and onMoreClick.
                        GenerateRepliesButtonsView(
                            context,
                            viewModel.state,
                            !imageProcessingError,
                            generationModesEnabled,
                            { viewModel.onNsfwToggleClick() },
                            { viewModel.onMoreClick() },
                            generationMode
                        )
                    }
                }
            }

            // Declared last in the outer Box with the default zIndex 0, so it still draws below
            // the zIndex 1 layer above.
            CommonScreenElements(
                viewModel.state,
                context,
                { viewModel.onRefreshInvites() },
                { viewModel.inviteFriends() }
            )
        }
    }
}

/**
 * Lays out back, logo and upload images with SpaceBetween, so they end up at the left edge, centre
 * and right edge. Each image only forwards its click to the matching lambda, and all three are 50
 * dp tall.
 */
@Composable
private fun TopBar(
    onBackClick: () -> Unit,
    onLogoClick: () -> Unit,
    onUploadClick: () -> Unit
) {
    // The status bar height plus 15 dp keeps the icons below the system bar, matching the offset
    // used by the scrolling content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = statusBarHeightInDp.dp)
            .navigationBarsPadding()
            .padding(top = 15.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // The back image is the only one given a fixed width, 34 dp. The other two set only their
        // height.
        Image(
            painter = painterResource(id = R.drawable.back_branded),
            contentDescription = "Back",
            modifier = Modifier
                .clickable(onClick = onBackClick)
                .height(50.dp)
                .width(34.dp)
        )
        Image(
            painter = painterResource(id = R.drawable.rizz_logo),
            contentDescription = "Settings",
            modifier = Modifier
                .clickable(onClick = onLogoClick)
                .height(50.dp)
        )
        Image(
            painter = painterResource(id = R.drawable.plus_branded),
            contentDescription = "Upload New",
            modifier = Modifier
                .clickable(onClick = onUploadClick)
                .height(50.dp)
        )
    }
}
