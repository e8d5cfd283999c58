/*
 * Draws the home screen: a header row, then either a three-column grid of past history entries or
 * a welcome illustration when there are none, then the upload, manual input and pickup lines
 * buttons at the bottom. Navigation, upload and deletion all leave through callbacks, and the
 * paywall is requested through the view model. The only state kept here is the delete dialog's
 * visibility, the item picked for deletion and a measured button width. A delete tap in the grid
 * records the item and opens the dialog, and only confirming it calls the delete callback.
 */
package com.dortevio.rizz.compose.welcome

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Arrangement.Top
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.BottomCenter
import androidx.compose.ui.Alignment.Companion.BottomEnd
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Alignment.Companion.TopStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.PulsatingAnimation
import com.dortevio.rizz.compose.components.CommonScreenElements
import com.dortevio.rizz.compose.supportWideScreen
import com.dortevio.rizz.database.entity.History
import com.dortevio.rizz.database.entity.HistoryConvo
import com.dortevio.rizz.database.entity.HistoryImage
import com.dortevio.rizz.database.entity.composite.CombinedHistory
import com.dortevio.rizz.theme.md_theme_light_primary
import com.dortevio.rizz.utilities.calcCreditsLeft
import com.dortevio.rizz.utilities.isRizzInDarkTheme
import com.dortevio.rizz.utilities.longToPrettyDate
import com.dortevio.rizz.utilities.pickupLines
import com.dortevio.rizz.utilities.statusBarHeightInDp
import com.dortevio.rizz.viewmodels.StateViewModel
import java.io.File

val TAG = "HISTORY-SCREEN-LOG"

/**
 * Owns no history data; it reads the list from the view model and hands every user action to the
 * caller's lambdas.
 */
@Composable
fun HistoryScreenOld(
    model: StateViewModel = viewModel(),
    context: Context = LocalContext.current,
    onLogoClick: () -> Unit,
    onUploadClick: () -> Unit,
    onRefreshInvites: () -> Unit,
    inviteFriends: () -> Unit,
    manualInputClick: () -> Unit,
    pickupLinesClick: () -> Unit,
    onHistoryItemClick: (item: CombinedHistory) -> Unit,
    onHistoryDeleteItemClick: (item: CombinedHistory) -> Unit
) {

    val combinedHistory: LiveData<List<CombinedHistory>>? = model.combinedHistoryLiveData
    // The LiveData itself may be null, and observeAsState yields null until the first emission, so
    // recentHistory is null in both cases and the welcome view is shown until data arrives.
    val recentHistory = combinedHistory?.observeAsState()?.value

    // Kept across recompositions by remember; it is set by a grid delete tap and cleared by either
    // dialog button or by dismissing the dialog.
    val openDeleteDialog = remember { mutableStateOf(false) }
    // Read only when the dialog is confirmed, and it is overwritten on the next delete tap, so the
    // dialog always targets the most recently tapped item.
    var selectedHistoryItem by remember { mutableStateOf<CombinedHistory?>(null) }
    // Set from the upload button's layout callback in pixels and converted to dp with the density
    // read on the next line.
    var uploadScreenshotButtonWidth by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current

    Surface(
        modifier = Modifier
            .supportWideScreen()
    ) {
        // Children stack in order, so the background comes first and CommonScreenElements and the
        // dialog, added after the column, draw above the content.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = BottomCenter
        ) {

            Image(
                painter = painterResource(id = R.drawable.background),
                contentDescription = "background_image",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

            // SpaceBetween pins the header to the top and the button group to the bottom; the
            // status bar is padded by a computed height while the navigation bar uses the system
            // inset.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = statusBarHeightInDp.dp)
                    .navigationBarsPadding(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = CenterHorizontally
            ) {

                Column(
                    modifier = Modifier
                        .padding(start = 10.dp, end = 10.dp, top = 15.dp, bottom = 20.dp),
                    verticalArrangement = Top,
                    horizontalAlignment = CenterHorizontally
                ) {

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 5.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top) {
                        // Settings Button
                        Image(
                            painter = painterResource(R.drawable.settings_button),
                            contentDescription = "Settings",
                            modifier = Modifier
                                .clickable(onClick = onLogoClick)
                                .height(50.dp)
                        )
                        // Rizz Logo
                        Image(
                            painter = painterResource(id = R.drawable.rizz_logo),
                            contentDescription = "Settings",
                            modifier = Modifier
                                .clickable(onClick = onLogoClick)
                                .height(50.dp)
                        )
                        // New Screen Shot Button
                        Image(
                            painter = painterResource(R.drawable.plus_branded),
                            contentDescription = "Upload New",
                            modifier = Modifier
                                .clickable(
                                    onClick = {
                                        if (calcCreditsLeft() <= 0) {
                                            // Zero or negative credits raise the paywall flag on
                                            // the model instead of starting an upload;
                                            // UploadScreenshotButton applies the same rule.
                                            model.setShowPaywall(true)
                                        } else {
                                            onUploadClick()
                                        }
                                    },
                                )
                                .height(50.dp),
                        )
                    }
                }

                // A null list and an empty list both fall through to the welcome view.
                if (recentHistory == null || recentHistory.size == 0) {
                    // This is the only weighted child of the outer column, so it takes all height
                    // left after the header and button group; the value 10 only matters relative
                    // to other weighted siblings, and there are none.
                    Column(
                        modifier = Modifier
                            .weight(10f, fill = true),
                        verticalArrangement = Top,
                        horizontalAlignment = CenterHorizontally
                    ) {
                        WelcomeView()
                    }
                } else {
                    // Likewise the only weighted child in this branch, so weight 0.5 still claims
                    // all leftover height. Delete taps do not delete here; they only select the
                    // item and open the confirmation dialog.
                    HistoryGridView(context = context,
                        list = recentHistory,
                        modifier = Modifier
                            .padding(start = 20.dp, end = 20.dp, top = 15.dp, bottom = 20.dp)
                            .weight(0.5f)
                            .fillMaxHeight(),
                        onOpen = onHistoryItemClick,
                        onDelete = { item ->
                            selectedHistoryItem = item
                            openDeleteDialog.value = true
                        }
                    )
                }

                Column(
                    verticalArrangement = Top,
                    horizontalAlignment = CenterHorizontally
                ) {

                    // onGloballyPositioned reports the width in pixels; with a density of 3, a
                    // width of 960 px becomes 320 dp.
                    PulsatingAnimation {
                        // Upload button
                        UploadScreenshotButton(
                            model = model,
                            onUploadClick = onUploadClick,
                            modifier = Modifier.onGloballyPositioned { coordinates ->
                                uploadScreenshotButtonWidth = with(density) { coordinates.size.width.toDp() }
                            }
                        )
                    }

                    // The fixed 320 dp row is split by weight: with both buttons shown each gets
                    // (320 - 10) / 2 = 155 dp, and with pickup lines disabled, manual input takes
                    // the whole width.
                    Row(
                        modifier = Modifier
                            .size(320.dp, 44.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Manual input
                        Button(
                            onClick = manualInputClick,
                            modifier = Modifier
                                .weight(1f)
                                .padding(bottom = 10.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = if (isRizzInDarkTheme()) md_theme_light_primary else Color.White
                            )
                        ) {
                            Text(text = "Manual Input")
                        }
                        // Show Pickup lines
                        if (pickupLines.enabled == true) {
                            // Shown only when the enabled flag equals true; any other value leaves
                            // manual input alone in the row.
                            Button(
                                onClick = pickupLinesClick,
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(bottom = 10.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = if (isRizzInDarkTheme()) md_theme_light_primary else Color.White
                                )
                            ) {
                                Text(text = "Pickup Lines")
                            }
                        }
                    }
                }
            }

            // Receives the model, context and invite callbacks and is drawn over the screen
            // content because it follows the column in the Box.
            CommonScreenElements(model, context, onRefreshInvites, inviteFriends)

            // Confirming closes the dialog before invoking the delete callback; dismissing or
            // tapping outside only closes it and leaves the history untouched.
            if (openDeleteDialog.value) {
                InfoAlertDialog(
                    onDismissRequest = { openDeleteDialog.value = false },
                    onConfirmation = {
                        openDeleteDialog.value = false
                        selectedHistoryItem?.let { onHistoryDeleteItemClick(it) }
                    },
                    dialogTitle = stringResource(R.string.delete_history_item_dialog_text)
                )
            }
        }
    }
}

/**
 * Emits two centered text lines and an illustration straight into the caller's weighted column, so
 * they stack vertically there.
 */
@Composable
private fun WelcomeView() {
    // welcome
    Text(
        text = stringResource(R.string.welcome_line_prefix),
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 10.dp, end = 10.dp, top = 20.dp),
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center
    )
    // welcome
    Text(
        text = stringResource(R.string.welcome_line_suffix),
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 10.dp, end = 10.dp),
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center
    )
    // illustration
    Column(
        modifier = Modifier
            .padding(top = 20.dp, bottom = 20.dp),
        verticalArrangement = Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Fills whatever height remains in the weighted column below the two text lines.
        Image(
            painter = painterResource(R.drawable.welcome_illustration),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
    }
}

/**
 * Lays entries out in exactly three columns regardless of screen width, spaced 10 dp across and 15
 * dp down.
 */
@Composable
private fun HistoryGridView(
    context: Context,
    list: List<CombinedHistory>,
    modifier: Modifier = Modifier,
    onOpen: (item: CombinedHistory) -> Unit,
    onDelete: (item: CombinedHistory) -> Unit
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier,
        state = rememberLazyGridState(),
        contentPadding = PaddingValues(vertical = 5.dp),
        verticalArrangement = Arrangement.spacedBy(15.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ){
        // Both views go into the same grid cell; the image view draws only when the entry has
        // images and the convo view only when it has convos, so a cell may hold one card, both
        // stacked, or nothing. Both open and delete the whole CombinedHistory item.
        items(list) { item ->
            HistoryImageItemView(
                images = item.images,
                onOpen = { onOpen(item) },
                onDelete = { onDelete(item) }
            )
            HistoryConvoItemView(
                context = context,
                history = item.history,
                convos = item.convos,
                onOpen = { onOpen(item) },
                onDelete = { onDelete(item) }
            )
        }
    }
}

@Composable
internal fun HistoryImageItemView(
    images: List<HistoryImage>,
    onOpen: () ->Unit,
    onDelete: () -> Unit
) {
    // An entry without images produces no card at all, not an empty placeholder.
    if (images.isNotEmpty()) {
        Surface(
            modifier = Modifier.size(width = 90.dp, height = 170.dp),
            shape = RoundedCornerShape(18.dp),
            shadowElevation = 3.dp
        ) {
            Box(contentAlignment = TopStart) {
                // Shows the last image in the list, loaded by Coil from the file at
                // imagePath.path.
                Image(
                    painter = rememberAsyncImagePainter(File(images.last().imagePath.path)),
                    contentDescription = "image history",
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(onClick = onOpen),
                    contentScale = ContentScale.Crop,
                )
                // Delete Button
                Image(
                    painter = painterResource(R.drawable.plus_branded),
                    contentDescription = "delete history item",
                    modifier = Modifier
                        .rotate(45f)
                        .size(40.dp)
                        .padding(10.dp)
                        .align(BottomEnd)
                        .clip(RoundedCornerShape(10.dp))
                        .clickable(onClick = onDelete)
                )
            }
        }
    }
}

@Composable
internal fun HistoryConvoItemView(
    context: Context,
    history: History,
    convos: List<HistoryConvo>,
    onOpen: () ->Unit,
    onDelete: () -> Unit
) {
    // Prefers the stored conversation name; when it is null, the creation timestamp is formatted
    // as a readable date using the context.
    val convoName = if (history.convoName != null) {
        history.convoName ?: ""
    } else {
        longToPrettyDate(history.created_at, context)
    }
    if (convos.isNotEmpty()) {
        Surface(
            modifier = Modifier.size(width = 90.dp, height = 170.dp),
            shape = RoundedCornerShape(18.dp),
            shadowElevation = 3.dp
        ) {
            // The whole card opens the entry; the delete image is declared later in the Box, so it
            // sits on top and receives its own taps.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(onClick = onOpen),
                contentAlignment = TopStart
            ) {
                // Text
                Column(
                    modifier = Modifier
                        .padding(start = 10.dp, end = 10.dp, top = 10.dp, bottom = 35.dp),
                    verticalArrangement = Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = convoName.replace(",", ""),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 20.dp),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    // Previews only the last convo's text, cut to three lines with an ellipsis.
                    Text(
                        text = convos.last().what,
                        modifier = Modifier
                            .fillMaxWidth(),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3
                    )
                }
                // Delete Button
                Image(
                    painter = painterResource(R.drawable.plus_branded),
                    contentDescription = "delete history item",
                    modifier = Modifier
                        .rotate(45f)
                        .size(40.dp)
                        .padding(10.dp)
                        .align(BottomEnd)
                        .clip(RoundedCornerShape(10.dp))
                        .clickable(onClick = onDelete)
                )
            }
        }
    }
}

/**
 * Shares the credit rule of the header plus button: with no credits left it raises the paywall
 * flag on the model, otherwise it calls onUploadClick.
 */
@Composable
internal fun UploadScreenshotButton(
    model: StateViewModel,
    onUploadClick: () -> Unit,
    modifier: Modifier
) {

    val onClick = {
        if (calcCreditsLeft() <= 0) {
            model.setShowPaywall(true)
        } else {
            onUploadClick()
        }
    }

    // The caller's modifier comes before fillMaxWidth, so a layout callback passed in reports this
    // full-width column rather than the button inside it.
    Column(
       modifier = modifier
           .fillMaxWidth()
           .padding(bottom = 10.dp),
       verticalArrangement = Top,
       horizontalAlignment = CenterHorizontally
    ) {
        // A minimum width of 320 dp matches the button row below, so the two line up at the same
        // width.
        Button(
            onClick = onClick,
            modifier = Modifier
                .defaultMinSize(minWidth = 320.dp)
                .height(56.dp)
        ) {
            Text(text = "Upload Screenshot")
        }
    }
}


/**
 * Title and body text are both optional, and a null value leaves its slot empty; white text is
 * used because the container is black.
 */
@Composable
private fun InfoAlertDialog(
    onDismissRequest: () -> Unit,
    onConfirmation: () -> Unit,
    dialogTitle: String? = null,
    dialogText: String? = null
) {
    // The confirm button calls onConfirmation, while the dismiss button and a dismiss request such
    // as a tap outside both call onDismissRequest.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = onConfirmation) {
                Text(text = "Confirm")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest) {
               Text(text = "Dismiss")
            }
        },
        title = {
            if (dialogTitle != null) Text(
                text = dialogTitle,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
        },
        text = {
            if (dialogText != null) Text(
                text = dialogText,
                color = Color.White,
                fontSize = 14.sp
            )
        },
        containerColor = Color.Black
    )
}
