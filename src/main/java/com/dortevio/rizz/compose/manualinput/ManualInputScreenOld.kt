/*
 * Builds a conversation-input screen whose state comes from a StateViewModel's LiveData streams,
 * each turned into Compose state. Everything is stacked inside Boxes, and explicit zIndex values
 * set the drawing order: background, scrolling list, fade images, then the top bar and the
 * generate-replies buttons. The top bar keeps the conversation name in local state. It writes the
 * name back to the view model's current history entry only when the keyboard's Done action fires.
 */
package com.dortevio.rizz.compose.manualinput

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.supportWideScreen
import com.dortevio.rizz.compose.components.CommonScreenElements
import com.dortevio.rizz.compose.components.GenerateRepliesButtonsView
import com.dortevio.rizz.data.model.ReplyItem
import com.dortevio.rizz.database.entity.HistoryConvo
import com.dortevio.rizz.database.entity.WhoSaid
import com.dortevio.rizz.utilities.statusBarHeightInDp
import com.dortevio.rizz.viewmodels.StateViewModel

/**
 * Every callback is passed straight through to child composables. This screen calls none of them
 * itself, except that onBackClick goes to the top bar's back image.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalFoundationApi::class)
@Composable
fun ManualInputScreenOld(
    model: StateViewModel = viewModel(),
    context: Context = LocalContext.current,
    onBackClick: () -> Unit,
    onNsfwToggleClick: () -> Unit,
    onMoreClick: (Array<HistoryConvo>, String?) -> Unit,
    onReplyCopy: (replyItem: ReplyItem) -> Unit,
    onRefreshInvites: () -> Unit,
    inviteFriends: () -> Unit
) {
    // Each observeAsState value is null until its LiveData has emitted, and each change triggers
    // recomposition.
    val replies by model.replies.observeAsState()
    // Kept as a State object instead of a delegated value so the same holder can go to the list
    // content and the more-click action. It is also read inside derivedStateOf.
    val convoItemsState = model.convoItems.observeAsState()
    val generating by model.generating.observeAsState()
    val showPaywall by model.showPaywall.observeAsState()
    val snackbarText by model.snackbarText.observeAsState()
    val showPreRating by model.showPreRating.observeAsState()
    val generationMode by model.generationMode.observeAsState()
    val generationModesEnabled by model.generationModesEnabled.observeAsState()
    // A null flag, before the first emission, is treated as false.
    val modesEnabled = generationModesEnabled ?: false
    // True only when at least one conversation item exists. A null list counts as size 0, so it
    // gives false, and a list of one gives true. Readers recompose only when this boolean flips,
    // not on every list change.
    val readyToSend = remember { derivedStateOf { (convoItemsState.value?.size ?: 0) > 0 } }
    val scrollState = rememberScrollState()

    // The whole screen is wrapped in a Surface that carries the project's wide-screen modifier.
    Surface(modifier = Modifier.supportWideScreen()) {
        // Bottom-center alignment applies to children that set no alignment of their own.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Stretched with FillBounds to cover the whole screen regardless of aspect ratio, and
            // declared first so it sits behind the overlay.
            Image(
                painter = painterResource(id = R.drawable.background),
                contentDescription = "background_image",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

            // Among this Box's children, zIndex decides drawing order. The list is at 0, the fade
            // images at 1, and the top bar and buttons at 3. So the fades tint the list edges and
            // the controls stay above the fades.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(1f),
                contentAlignment = Alignment.TopStart
            ) {

                // Full-width fade at the top edge, drawn above the list.
                Image(
                    painter = painterResource(id = R.drawable.fade_top),
                    contentDescription = "background_image",
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.TopCenter)
                        .zIndex(1f),
                    contentScale = ContentScale.FillBounds
                )

                // Matching fade at the bottom edge, behind the generate buttons.
                Image(
                    painter = painterResource(id = R.drawable.fade_bottom),
                    contentDescription = "background_image",
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .zIndex(1f),
                    contentScale = ContentScale.FillBounds
                )

                // The top content padding is 80dp plus the status-bar height, so the first item
                // starts below the top bar; with a 24dp status bar that is 104dp. The bottom
                // padding of 250dp lets the last items scroll clear of the button overlay.
                LazyColumn(
                    contentPadding = PaddingValues(
                        top = 80.dp + statusBarHeightInDp.dp,
                        bottom = 250.dp
                    ),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    modifier = Modifier
                        .fillMaxSize()
                        .zIndex(0f)
                        .padding(start = 20.dp, end = 20.dp),
                    content = ManualInputLazyListContent(
                        readyToSend, convoItemsState,
                        model, generating, replies,
                        onReplyCopy
                    )
                )

                // Horizontal padding of 10dp, added to the bar's own 20dp field padding, keeps the
                // back image off the screen edge.
                Box(
                    modifier = Modifier
                        .zIndex(3f)
                        .padding(start = 10.dp, end = 10.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Receives the model so it can read and update the current history entry's
                    // name.
                    TopNavigationBar(model, onBackClick)
                }
                // Comparing to false also rules out null. The buttons are hidden while a
                // generation runs and also before the generating LiveData has first emitted.
                if (generating == false) {
                    // Both statusBarsPadding and systemBarsPadding are applied, so the insets add
                    // up and the buttons sit above the navigation bar.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .zIndex(3f)
                            .statusBarsPadding()
                            .systemBarsPadding(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Reading readyToSend.value here makes this call recompose when the list
                        // goes between empty and non-empty.
                        GenerateRepliesButtonsView(
                            context, model, readyToSend.value, modesEnabled,
                            onNsfwToggleClick,
                            MoreClickAction(convoItemsState, onMoreClick, model),
                            generationMode
                        )
                    }
                }

            }

            // Declared last in the outer Box and given 0.dp as its final argument. The overlay Box
            // above sets zIndex 1, which orders drawing among siblings ahead of declaration order.
            CommonScreenElements(
                model, context,
                onRefreshInvites,
                inviteFriends,
                0.dp
            )

        }
    }
}

/**
 * Lays out a back image, an editable conversation name and a spacer in a SpaceBetween row.
 */
@Composable
private fun TopNavigationBar(model: StateViewModel, onBackClick: () -> Unit) {
    // remember has no key, so the name is captured only on first composition; later changes to the
    // history entry do not reset it. A null entry or name starts it empty, which shows the
    // placeholder.
    var name by remember { mutableStateOf(model.currentHistoryEntry?.convoName ?: "") }
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val softwareKeyboard = LocalSoftwareKeyboardController.current
    // The top padding adds up to the status-bar height plus 15dp, so the row clears the status
    // bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = statusBarHeightInDp.dp)
            .navigationBarsPadding()
            .padding(top = 15.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Tapping the image calls onBackClick directly and saves nothing first, so an edited name
        // that was not confirmed with Done is not written back.
        Image(
            painter = painterResource(id = R.drawable.back_branded),
            contentDescription = "Back",
            modifier = Modifier
                .clickable(onClick = { onBackClick() }) // Use the provided callback
                .height(50.dp)
                .width(34.dp)
        )

        // Edits change only the local name. On Done, the keyboard is hidden and focus cleared
        // before the entry is renamed and passed to updateHistoryItem. If currentHistoryEntry is
        // null, the safe call skips the rename and updateHistoryItem receives null. The field's
        // width stays between 40dp and 300dp.
        BasicTextField(
            value = name,
            singleLine = true,
            maxLines = 1,
            onValueChange = { new ->
                name = new
            },
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .widthIn(min = 40.dp, max = 300.dp)
                .align(Alignment.CenterVertically)
                .focusRequester(focusRequester)
                .onFocusChanged(TopNavigationFocusListener),
            textStyle = TextStyle(
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Ascii,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    softwareKeyboard?.hide()
                    focusManager.clearFocus()
                    model.currentHistoryEntry?.convoName = name
                    model.updateHistoryItem(model.currentHistoryEntry)
                }
            ),
            decorationBox = { innerTextField ->
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .background(
                            color = Color.White.copy(alpha = 0.3f),
                            shape = RoundedCornerShape(24.dp)
                        )
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                ) {
                    // The hint is shown only while the text is empty, centered in the decoration
                    // box.
                    if (name.isEmpty()) {
                        Text(
                            stringResource(id = R.string.manual_input_enter_name),
                            modifier = Modifier.align(Alignment.Center),
                            color = Color.LightGray, fontSize = 14.sp, fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center
                        )
                    }
                    // Called after the hint so the typed text and cursor draw on top of it.
                    innerTextField()
                }
            }
        )

        // Same size as the back image, 50 by 34dp, so SpaceBetween leaves the name field centered
        // in the row.
        Spacer(modifier = Modifier
            .height(50.dp)
            .width(34.dp))
    }
}
