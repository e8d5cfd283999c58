/*
 * Builds an image-input screen from a StateViewModel's LiveData: the uploaded bitmap, the OCR and
 * generation flags, the replies, the generation-mode settings and an image-processing error flag.
 * The layers are stacked with zIndex inside one Box. The scrolling image-and-replies column sits
 * at 0, the top and bottom fade images at 1, and the top bar and generate-reply buttons at 3. The
 * generate buttons are composed only once both the OCR and generation flags are false. The upload
 * button in the top bar checks the remaining credits first, then either asks the view model to
 * show the paywall or calls onUploadClick. CommonScreenElements is composed last in the outer Box,
 * after the layered content.
 */
package com.dortevio.rizz.compose.imageinput

import android.content.Context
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
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.components.CommonScreenElements
import com.dortevio.rizz.compose.components.GenerateRepliesButtonsView
import com.dortevio.rizz.compose.components.RepliesView
import com.dortevio.rizz.compose.supportWideScreen
import com.dortevio.rizz.data.model.ReplyItem
import com.dortevio.rizz.data.response.GenerationModeOption
import com.dortevio.rizz.utilities.calcCreditsLeft
import com.dortevio.rizz.utilities.statusBarHeightInDp
import com.dortevio.rizz.viewmodels.StateViewModel

/**
 * Screen entry point; every user action leaves through a callback. The default model comes from
 * viewModel(), so callers that pass nothing share the instance held by the current
 * ViewModelStoreOwner.
 */
@Composable
fun ImageInputScreenOld(
    model: StateViewModel = viewModel(),
    context: Context = LocalContext.current,
    onLogoClick: () -> Unit,
    onBackClick: () -> Unit,
    onUploadClick: () -> Unit,
    onNsfwToggleClick: () -> Unit,
    onMoreClick: () -> Unit,
    onReplyCopy: (ReplyItem) -> Unit,
    onRefreshInvites: () -> Unit,
    inviteFriends: () -> Unit
) {
    // observeAsState without an initial value yields null until each LiveData has emitted, so
    // bitmap, replies, ocring, generating and generationMode can all be null on the first
    // compositions.
    val bitmap = model.imageBitmap.observeAsState().value
    val replies = model.replies.observeAsState().value
    val ocring = model.ocring.observeAsState().value
    val generating = model.generating.observeAsState().value
    val generationMode = model.generationMode.observeAsState().value
    // The two flags are coerced to false while unset, so the generate buttons see modes disabled
    // and no error until the view model reports otherwise.
    val generationModesEnabled = model.generationModesEnabled.observeAsState().value ?: false
    val imageProcessingError = model.imageProcessingError.observeAsState().value ?: false

    Surface(
        modifier = Modifier.supportWideScreen()
    ) {
        // Fills the screen with the background drawable stretched by FillBounds; the layered
        // content and CommonScreenElements are stacked on top of it.
        Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter,
        ) {

            // Background image
            Image(
                painter = painterResource(id = R.drawable.background),
                contentDescription = "background_image",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

            // Top and bottom gradient fade layers with the screen content
            Box(
                modifier =
                Modifier
                    .fillMaxSize()
                    .height(IntrinsicSize.Max)
                    .zIndex(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // Drawn at zIndex 1, above the scrolling content at 0, so replies scrolled under
                // the top edge pass beneath this fade rather than over it.
                Image(
                    painter = painterResource(id = R.drawable.fade_top),
                    contentDescription = "background_image",
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.TopCenter)
                        .zIndex(1f),
                    contentScale = ContentScale.FillBounds
                )
                // Same as the top fade but aligned to the bottom, where the generate buttons are
                // later drawn at zIndex 3.
                Image(
                    painter = painterResource(id = R.drawable.fade_bottom),
                    contentDescription = "background_image",
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .zIndex(1f),
                    contentScale = ContentScale.FillBounds
                )

                // Main scrollable screen content
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .zIndex(0f)
                        .verticalScroll(rememberScrollState()),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Insets are applied first: the status bar height, then the navigation bar.
                    // After them, 80dp at the top moves content below the overlaid TopBar. The
                    // 250dp bottom padding lets the last replies scroll above the bottom-aligned
                    // buttons drawn over this area.
                    Column(
                        modifier =Modifier
                            .fillMaxSize()
                            .padding(
                                start = 0.dp,
                                top = statusBarHeightInDp.dp,
                                end = 0.dp,
                                bottom = 0.dp
                            )
                            .navigationBarsPadding()
                            .padding(
                                start = 10.dp,
                                top = 80.dp,
                                end = 10.dp,
                                bottom = 250.dp
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Uploaded image
                        Row(
                            modifier = Modifier.padding(
                                start = 0.dp,
                                top = 20.dp,
                                end = 0.dp,
                                bottom = 0.dp
                            ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Coil loads whatever bitmap the view model holds, into a fixed
                            // 400dp-tall, full-width slot. While bitmap is null the painter has no
                            // image, but the slot keeps its height.
                            Image(
                                painter = rememberAsyncImagePainter(model = bitmap),
                                contentDescription = null,
                                modifier = Modifier
                                    .height(400.dp)
                                    .fillMaxWidth()
                            )
                        }


                        // Replies
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = 10.dp,
                                    top = if (replies?.isEmpty() == true) 15.dp else 0.dp,
                                    end = 10.dp,
                                    bottom = 0.dp
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // RepliesView gets the raw nullable flags and list. The column around
                            // it adds 15dp of top padding only when replies is a non-null empty
                            // list; a null list gets 0dp.
                            RepliesView(ocring, generating, replies, onReplyCopy)
                        }
                    }
                }

                // Top bar buttons
                Box(
                    modifier = Modifier
                        .zIndex(3f)
                        .padding(
                            start = 10.dp,
                            top = 0.dp,
                            end = 10.dp,
                            bottom = 0.dp
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Placed at zIndex 3 so the back, logo and upload images stay above both the
                    // fades and the scrolling content.
                    TopBar(model, onBackClick, onLogoClick, onUploadClick)
                }

                // Buttons to generate replies
                if (ocring == false && generating == false) {
                    // The check uses == false, so a null flag (not yet emitted) hides the buttons
                    // the same way true does. For example, ocring = false with generating = null
                    // shows nothing.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .zIndex(3f)
                            .statusBarsPadding()
                            .systemBarsPadding(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The third argument is the negation of the error flag. It is therefore
                        // true while no error is reported, including before imageProcessingError
                        // has emitted.
                        GenerateRepliesButtonsView(
                            context,
                            model,
                            !imageProcessingError,
                            generationModesEnabled,
                            onNsfwToggleClick,
                            onMoreClick,
                            generationMode
                        )
                    }
                }
            }

            // Invite friends and Paywall
            CommonScreenElements(model, context, onRefreshInvites, inviteFriends)
        }
    }
}

/**
 * Header row with three tappable images spread by SpaceBetween. Only the upload image reads state
 * (the credit count) before acting.
 */
@Composable
private fun TopBar(
    model: StateViewModel,
    onBackClick: () -> Unit,
    onLogoClick: () -> Unit,
    onUploadClick: () -> Unit
) {
    // Uses the same status-bar-then-navigation-bar padding as the content column, plus 15dp. This
    // puts the row in the top of the 80dp band the column leaves clear.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(
                start = 0.dp,
                top = statusBarHeightInDp.dp,
                end = 0.dp,
                bottom = 0.dp
            )
            .navigationBarsPadding()
            .padding(
                start = 0.dp,
                top = 15.dp,
                end = 0.dp,
                bottom = 0.dp
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // A fixed 50x34dp tap target; tapping only calls onBackClick.
        Image(
            painter = painterResource(id = R.drawable.back_branded),
            contentDescription = "Back",
            modifier = Modifier
                .clickable {
                    onBackClick()
                }
                .height(50.dp)
                .width(34.dp)
        )

        // Only the height is fixed, so the logo's width follows its drawable's aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.rizz_logo),
            contentDescription = "Settings",
            modifier = Modifier
                .clickable {
                    onLogoClick()
                }
                .height(50.dp)
        )

        Image(
            painter = painterResource(id = R.drawable.plus_branded),
            contentDescription = "Upload New",
            modifier = Modifier
                .clickable {
                    // Credits are computed at tap time, not during composition, so each tap sees
                    // the current count. For example, 0 or any negative count sets showPaywall to
                    // true and skips onUploadClick, while 3 calls onUploadClick.
                    val creditsLeft = calcCreditsLeft()
                    if (creditsLeft <= 0) {
                        // Show the paywall if there aren't any credits left
                        model.setShowPaywall(true)
                    } else {
                        // Reached only when at least one credit remains; the paywall flag is left
                        // untouched on this path.
                        onUploadClick()
                    }
                }
                .height(50.dp)
        )
    }
}
