/*
 * Builds the history home screen in Compose. It observes the view model's combined history and
 * shows either a three-column grid of past items or a welcome illustration, with header images
 * above and upload and extra action buttons below. Every user action goes straight to
 * HistoryViewModel, including the image-picker launcher, whose picked uri comes back through
 * onImageSelected. Deleting takes two steps held in local remembered state: a grid cell's delete
 * callback records the item and opens a confirmation dialog, and only the dialog's confirm button
 * passes that item to the view model. Shared screen elements and the dialog sit above the main
 * column inside one Box.
 */
package com.dortevio.rizz.compose.welcome

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import coil.compose.rememberAsyncImagePainter
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.PulsatingAnimation
import com.dortevio.rizz.compose.supportWideScreen
import com.dortevio.rizz.compose.common.imageRequest
import com.dortevio.rizz.compose.components.CommonScreenElements
import com.dortevio.rizz.compose.navigation.RizzNavigationActions
import com.dortevio.rizz.database.entity.History
import com.dortevio.rizz.database.entity.HistoryConvo
import com.dortevio.rizz.database.entity.HistoryImage
import com.dortevio.rizz.database.entity.composite.CombinedHistory
import com.dortevio.rizz.theme.md_theme_light_primary
import com.dortevio.rizz.utilities.isRizzInDarkTheme
import com.dortevio.rizz.utilities.pickupLines
import com.dortevio.rizz.utilities.statusBarHeightInDp
import com.dortevio.rizz.viewmodels.HistoryViewModel
import java.io.File

/**
 * Recomposes whenever the observed history list changes. The dialog flag and the selected item use
 * remember rather than rememberSaveable, so they reset when the activity is recreated, which also
 * closes an open delete dialog.
 */
@Composable
fun HistoryScreen(
    viewModel: HistoryViewModel,
    navigationActions: RizzNavigationActions
) {

    val context = LocalContext.current

    // This is null when the view model exposes no LiveData and also before the first value
    // arrives; in both cases the screen falls through to the welcome view below.
    val combinedHistory =
        viewModel.combinedHistoryLiveData?.observeAsState()?.value

    // Controls whether the confirmation dialog is shown; only the grid's delete callback sets it
    // to true, and both dismiss and confirm set it back to false.
    val openDeleteDialog = remember { mutableStateOf(false) }

    // Item picked for deletion, confirmed through the dialog
    var currentItemToDelete by remember { mutableStateOf<CombinedHistory?>(null) }

    // Holds the measured width in dp of the upload button's layout, updated after layout from
    // onGloballyPositioned.
    var uploadScreenshotButtonWidth by remember { mutableStateOf(0.dp) }

    // The launcher is not started here; it is passed to onUploadClick so the view model receives
    // it, and a picked uri returns through onImageSelected.
    val imageRequestLauncher = imageRequest(
        onResult = { uri ->
            viewModel.onImageSelected(uri = uri)
        }
    )

    // Used to convert the pixel size reported by layout coordinates into dp.
    val density = LocalDensity.current

    Surface(
        modifier = Modifier.supportWideScreen()
    ) {
       // Children of this Box stack in order, so the background draws first, then the main column,
       // and then the shared screen elements and the dialog on top.
       Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
           // FillBounds stretches the drawable to the screen size on both axes without keeping its
           // aspect ratio.
           Image(
               painter = painterResource(id = R.drawable.background),
               contentDescription = "background_image",
               modifier = Modifier.fillMaxSize(),
               contentScale = ContentScale.FillBounds
           )

           // The top padding keeps content below the status bar, and navigationBarsPadding keeps
           // the action buttons above the navigation bar; SpaceBetween pushes the header to the
           // top and the button block to the bottom.
           Column(
               modifier = Modifier
                   .fillMaxSize()
                   .padding(top = statusBarHeightInDp.dp)
                   .navigationBarsPadding(),
               verticalArrangement = Arrangement.SpaceBetween,
               horizontalAlignment = Alignment.CenterHorizontally
           ) {

               Column(
                   modifier = Modifier
                       .padding(
                           top = 15.dp,
                           bottom = 20.dp,
                           start = 10.dp,
                           end = 10.dp
                       ),
                   verticalArrangement = Arrangement.Top,
                   horizontalAlignment = Alignment.CenterHorizontally
               ) {
                   // SpaceBetween spreads the three header images across the full width, so the
                   // outer two sit at the edges with the logo between them.
                   Row(
                       horizontalArrangement = Arrangement.SpaceBetween,
                       modifier = Modifier
                           .fillMaxWidth()
                           .padding(start = 5.dp),
                       verticalAlignment = Alignment.Top

                   ) {
                       // The settings image and the logo both call the same onLogoClick handler.
                       Image(
                           painter = painterResource(id = R.drawable.settings_button),
                           contentDescription = "Settings",
                           modifier = Modifier
                               .clickable(onClick = {
                                   viewModel.onLogoClick()
                               })
                               .height(50.dp)
                       )
                       Image(
                           painter = painterResource(id = R.drawable.rizz_logo),
                           contentDescription = "Settings",
                           modifier = Modifier
                               .clickable(onClick = {
                                   viewModel.onLogoClick()
                               })
                               .height(50.dp)
                       )
                       // Goes through the same upload path, with the same launcher, as the large
                       // button further down.
                       Image(
                           painter = painterResource(id = R.drawable.plus_branded),
                           contentDescription = "Upload New",
                           modifier = Modifier
                               .clickable(onClick = {
                                   viewModel.onUploadClick(imageRequestLauncher)
                               })
                               .height(50.dp)
                       )
                   }
               }

               // An empty list is treated the same as a missing one, so a user with no saved
               // history sees the welcome content instead of an empty grid.
               if (combinedHistory != null && combinedHistory.size != 0) {
                   // This is the only weighted child in this branch, so the grid takes all the
                   // height left over after the header and the buttons; the 0.5F value matters
                   // only relative to weighted siblings.
                   HistoryGridView(
                       context = context,
                       historyList = combinedHistory,
                       modifier = Modifier
                           .padding(
                               top = 15.dp,
                               start = 20.dp,
                               end = 20.dp,
                               bottom = 20.dp
                           ).weight(0.5F).fillMaxHeight(),
                       onOpen = { item ->
                           viewModel.onHistoryItemClick(item)
                       },
                       onDelete = { item ->
                           currentItemToDelete = item
                           openDeleteDialog.value = true
                       },
                   )
               } else {
                   // This is also the only weighted child in its branch, so the welcome content
                   // fills the remaining height between the header and the buttons.
                   Column(
                       modifier = Modifier
                           .weight(10F),
                       horizontalAlignment = Alignment.CenterHorizontally
                   ) {
                       // WelcomeView emits its texts and image directly into this Column, which
                       // stacks and centres them.
                       WelcomeView()
                   }
               }

               Column(
                   horizontalAlignment = Alignment.CenterHorizontally,
                   verticalArrangement = Arrangement.Top,
                   modifier = Modifier
               ) {
                   PulsatingAnimation {
                       // HistoryPaywallAction(viewModel) supplies the (Boolean) -> Unit callback
                       // that the button takes as setShowPaywall.
                       UploadScreenshotButton(onUploadClick = {
                           viewModel.onUploadClick(imageRequestLauncher)
                       },
                           setShowPaywall = HistoryPaywallAction(viewModel),
                           modifier = Modifier.onGloballyPositioned {
                               // Converts the layout width from pixels to dp with the current
                               // density; for example, 1080 px at density 3.0 is stored as 360.dp.
                               // Writing an equal Dp value does not invalidate state, so
                               // recomposition follows only when the width changes.
                               uploadScreenshotButtonWidth = with(density) {
                                   it
                                       .size
                                       .width
                                       .toDp()
                               }
                           }

                       )
                   }

                   // The row is fixed at 320 by 44 dp. With two weighted buttons and 10 dp
                   // spacing, each gets (320 − 10) / 2 = 155 dp; when the pickup lines button is
                   // hidden, the manual input button takes the full 320 dp.
                   Row(
                       horizontalArrangement = Arrangement.spacedBy(10.dp),
                       verticalAlignment = Alignment.CenterVertically,
                       modifier = Modifier
                           .size(width = 320.dp, height = 44.dp)
                   ) {
                       // ManualInputClick(viewModel) provides the () -> Unit click handler. In
                       // dark theme the container uses md_theme_light_primary; otherwise it is
                       // white.
                       Button(
                           modifier = Modifier
                               .weight(1F)
                               .padding(bottom = 10.dp),
                           onClick = ManualInputClick(viewModel),
                           colors = ButtonDefaults.buttonColors(containerColor = if (isRizzInDarkTheme()) md_theme_light_primary else Color.White),
                       ) {
                           ShowManualInputButtonText()
                       }

                       // Because the check uses == true, any value other than true hides the
                       // button, including null if the property is nullable.
                       if (pickupLines.enabled == true) {
                           Button(
                               modifier = Modifier
                                   .weight(1F)
                                   .padding(bottom = 10.dp),
                               onClick = {
                                   viewModel.pickupLinesClick()
                               },
                               colors = ButtonDefaults.buttonColors(containerColor = if (isRizzInDarkTheme()) md_theme_light_primary else Color.White),
                           ) {
                               // The text stays black in both themes; only the container colour
                               // changes.
                               Text(
                                   color = Color.Black,
                                   text = stringResource(R.string.tab_pickup_lines),
                                   fontWeight = FontWeight.Medium,
                                   fontSize = 12.sp,
                                   lineHeight = 16.sp,
                               )
                           }
                       }

                   }
               }
           }

           // Drawn after the main column, so whatever it shows overlays the screen. It reads
           // viewModel.state and forwards the invite refresh and invite actions to the view model.
           CommonScreenElements(
               state = viewModel.state,
               context = context,
               onRefreshInvites = {
                   viewModel.onRefreshInvites()
               },
               inviteFriends = {
                   viewModel.inviteFriends()
               },
           )

           // The dialog closes before the delete is forwarded. The picked item is never cleared,
           // so it stays stored until the next delete choice replaces it.
           if (openDeleteDialog.value) {
               // Only a title is passed, so the dialog's body slot stays empty.
               InfoAlertDialog(onDismissRequest = {
                   openDeleteDialog.value = false
               }, onConfirmation = {
                   openDeleteDialog.value = false
                   currentItemToDelete?.let { viewModel.onHistoryDeleteItemClick(it) }
               }, dialogTitle = stringResource(
                   id = R.string.delete_history_item_dialog_text
               ))
           }

       }
    }
}


/**
 * Emits two centred lines of text and an illustration without a layout of its own, so it depends
 * on the calling Column for arrangement.
 */
@Composable
private fun WelcomeView() {

    Text(
        text = stringResource(R.string.welcome_line_prefix),
        fontWeight = FontWeight.SemiBold,
        fontSize = 20.sp,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 10.dp,
                end = 10.dp,
                top = 20.dp
            )
    )

    // This line has no top padding, so it reads as a continuation of the prefix line above.
    Text(
        text = stringResource(R.string.welcome_line_suffix),
        fontWeight = FontWeight.SemiBold,
        fontSize = 20.sp,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 10.dp,
                end = 10.dp
            )
    )

    // The image's fillMaxSize fills whatever space the parent's weight leaves, minus this column's
    // 20 dp top and bottom padding.
    Column(
        modifier = Modifier
            .padding(
                top = 20.dp,
                bottom = 20.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Image(
            painter = painterResource(R.drawable.welcome_illustration),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
    }
}

/**
 * Lays out the history in a fixed three-column lazy grid, so seven items fill two full rows and
 * one cell of a third row. Cells are composed only as they scroll into view.
 */
@Composable
private fun HistoryGridView(
    context: Context,
    historyList: List<CombinedHistory>,
    modifier: Modifier = Modifier,
    onOpen: (item: CombinedHistory) -> Unit,
    onDelete: (item: CombinedHistory) -> Unit
) {
    LazyVerticalGrid(
        modifier = modifier,
        columns = GridCells.Fixed(3),
        state = rememberLazyGridState(),
        verticalArrangement = Arrangement.spacedBy(15.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        contentPadding = PaddingValues(vertical = 5.dp),
    ) {

        // Both the image view and the convo view are composed for every item, and both route open
        // and delete to the same CombinedHistory item, so the caller never learns which part was
        // tapped.
        items(
            items = historyList,
            itemContent = { item ->
                HistoryImageItemView(images = item.images, onOpen = { onOpen(item) }, onDelete = {
                    onDelete(item)
                })
                HistoryConvoItemView(context = context, history = item.history, convos = item.convos, onOpen = { onOpen(item) }, onDelete = {
                    onDelete(item)
                })
            })
    }

}

/**
 * The caller's modifier comes before fillMaxWidth and the bottom padding, so a size measured
 * through it covers the full-width column, padding included, not just the button.
 */
@Composable
internal fun UploadScreenshotButton(
    onUploadClick: () -> Unit,
    setShowPaywall: (Boolean) -> Unit,
    modifier: Modifier
) {

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp)
    ) {
        // defaultMinSize lets the button grow wider than 320 dp when its content needs it but
        // never narrower; its height is fixed at 56 dp.
        Button(
            onClick = onUploadClick,
            modifier = Modifier
                .defaultMinSize(minWidth = 320.dp)
                .height(56.dp)

        ) {
            Text(
                "Upload Screenshot"
            )
        }
    }
}

/**
 * Confirm calls onConfirmation. Cancel, an outside tap and back all call onDismissRequest, so they
 * behave the same. The title and text are optional, and a null value leaves that slot empty.
 */
@Composable
private fun InfoAlertDialog(
    onDismissRequest: () -> Unit,
    onConfirmation: () -> Unit,
    dialogTitle: String? = null,
    dialogText: String? = null,
) {
    // Uses a black container with white title and body text regardless of the app theme.
    AlertDialog(
        containerColor = Color.Black,
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                onClick = onConfirmation
            ) { Text("Confirm") }
        },
        dismissButton = {
            TextButton(
                onClick = onDismissRequest
            ) { Text("Cancel") }
        },
        title = {
            if (dialogTitle != null) {
                Text(
                    text = dialogTitle,
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 14.sp
                )
            }
        },
        text = {
            if (dialogText != null) {
                Text(
                    text = dialogText,
                    fontSize = 14.sp,
                    color = Color.White
                )
            }
        },
    )
}
