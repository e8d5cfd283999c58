/*
 * Builds the manual conversation input screen, where a user types lines for each side of a chat
 * and then asks for generated replies. ManualInputScreen reads the view model's LiveData as
 * Compose state and stacks several layers in one Box: the background, a scrolling list, top and
 * bottom fades, a top bar and the generate-replies buttons. TopNavigationBar edits the
 * conversation name and writes it back through the StateViewModel when the keyboard's Done action
 * fires. ConvoInputs keeps two draft fields, one per speaker, and hands each finished line to its
 * caller as text plus a WhoSaid value. WarningBubble is a standalone yellow notice row.
 */
package com.dortevio.rizz.compose.manualinput

import androidx.compose.animation.animateContentSize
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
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
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.components.CommonScreenElements
import com.dortevio.rizz.compose.components.GenerateRepliesButtonsView
import com.dortevio.rizz.compose.supportWideScreen
import com.dortevio.rizz.database.entity.WhoSaid
import com.dortevio.rizz.extensions.conditional
import com.dortevio.rizz.utilities.statusBarHeightInDp
import com.dortevio.rizz.viewmodels.ManualInputViewModel
import com.dortevio.rizz.viewmodels.StateViewModel

/**
 * Root composable for the screen. It reads state from the view model and passes it down to child
 * composables and action objects, which receive the same view model.
 */
@Composable
fun ManualInputScreen(viewModel: ManualInputViewModel) {
    // Data Model properties
    val context = LocalContext.current
    // observeAsState starts every value at null until the LiveData emits, so code below falls back
    // on defaults such as false or 0.
    val repliesState = viewModel.replies.observeAsState()
    val convoItemsState = viewModel.convoItemsState.observeAsState()
    val generating = viewModel.generating.observeAsState()
    val showPaywall = viewModel.showPaywall.observeAsState()
    val snackbarText = viewModel.snackbarText.observeAsState()
    val showPreRating = viewModel.showPreRating.observeAsState()
    val generationMode = viewModel.generationMode.observeAsState()
    val generationModesEnabled = viewModel.generationModesEnabled.observeAsState()

    // Extract values
    val modesEnabled = generationModesEnabled.value ?: false

    // Derived from the conversation list's size, so it recomputes only when that count changes.
    // For example, 0 items gives false and 3 items gives true. A null list counts as 0.
    val readyToRequest by remember {
        derivedStateOf {
            (convoItemsState.value?.size ?: 0) > 0
        }
    }
    // View properties
    val columnScrollState = rememberScrollState()

    // The outer Box aligns its children to BottomCenter. The background image fills it, and the
    // content layers are drawn above it.
    Surface(
        modifier = Modifier.supportWideScreen()
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // Background image
            Image(
                painter = painterResource(R.drawable.background),
                contentDescription = "background_image",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

            // Within this box, zIndex sets the draw order: the list at 0 is under the fade images
            // at 1, and the top bar and buttons at 3 draw over both. As a result, the fades sit on
            // top of list items as they scroll.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // Gradient image
                Image(
                    painter = painterResource(R.drawable.fade_top),
                    contentDescription = "background_image",
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.TopCenter)
                        .zIndex(1f),
                    contentScale = ContentScale.FillBounds
                )

                // Gradient image
                Image(
                    painter = painterResource(R.drawable.fade_bottom),
                    contentDescription = "background_image",
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .zIndex(1f),
                    contentScale = ContentScale.FillBounds
                )

                // The top content padding is 80dp plus the status bar height, so the first item
                // starts below the top bar. For example, a 24dp status bar gives 104dp. The 250dp
                // of bottom padding lets the last items scroll up above the bottom buttons and
                // fade.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .zIndex(0f)
                        .padding(start = 20.dp, end = 20.dp),
                    contentPadding = PaddingValues(
                        start = 0.dp,
                        top = 80.dp + statusBarHeightInDp.dp,
                        end = 0.dp,
                        bottom = 250.dp
                    ),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // ManualInputLazyContent returns something that is then called with this
                    // LazyListScope, and that call adds the list's items. The generating state and
                    // replies are passed as plain values, not State objects, so the call reads
                    // them on each recomposition.
                    ManualInputLazyContent(
                        readyToRequest,
                        convoItemsState,
                        viewModel,
                        generating.value,
                        repliesState.value,
                    )(this)
                }

                // This is the top bar layer. Its only extra horizontal inset is 10dp, so it is
                // narrower than the list's 20dp inset.
                Box(
                    modifier = Modifier
                        .zIndex(3f)
                        .padding(start = 10.dp, end = 10.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The back action is built from the same view model the screen uses.
                    // TopNavigationBar only gets the state object and the callback.
                    TopNavigationBar(viewModel.state, ManualInputBackClick(viewModel))
                }

                // Generate replies buttons
                if (generating.value == false) {
                    // This block is shown only when generating is exactly false. While the
                    // LiveData is still null, and while replies are being generated, the buttons
                    // are hidden.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .zIndex(3f)
                            .statusBarsPadding()
                            .systemBarsPadding(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The buttons receive readyToRequest and the modes flag as plain values.
                        // The NSFW toggle and the more-conversations behaviour are passed in as
                        // action objects made from the view model.
                        GenerateRepliesButtonsView(
                            context,
                            viewModel.state,
                            readyToRequest,
                            modesEnabled,
                            ManualInputNsfwToggleClick(viewModel),
                            MoreConvosClickAction(convoItemsState, viewModel),
                            generationMode.value,
                        )
                    }
                }
            }

            // Placed last in the outer Box and built from the same state and context, with actions
            // for refreshing invites and inviting friends.
            CommonScreenElements(
                viewModel.state,
                context,
                RefreshInvitesAction(viewModel),
                InviteFriendsAction(viewModel),
            )
        }
    }
}


/**
 * Top bar with a back button, an editable conversation name, and a spacer of the same size so the
 * field stays centred.
 */
@Composable
private fun TopNavigationBar(model: StateViewModel, onBackClick: () -> Unit) {
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val cornerRadius = 24.dp
    // remember has no key, so the name is read from currentHistoryEntry only on the first
    // composition. A missing entry or name starts the field empty, and later edits live only in
    // this state until Done is pressed.
    val currentText = remember { mutableStateOf(model.currentHistoryEntry?.convoName ?: "") }

    // Padding is applied in order: first the status bar height, then the navigation bar insets,
    // then a fixed 15dp at the top.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = statusBarHeightInDp.dp)
            .navigationBarsPadding()
            .padding(top = 15.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(R.drawable.back_branded),
            contentDescription = "Back",
            modifier = Modifier
                .clickable(onClick = onBackClick)
                .height(50.dp)
                .width(34.dp)
        )

        // The name field keeps a width between 40dp and 300dp and is centred vertically in the
        // row. It takes single-line input with an ASCII keyboard.
        BasicTextField(
            value = currentText.value,
            onValueChange = { currentText.value = it },
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .widthIn(40.dp, 300.dp)
                .align(Alignment.CenterVertically)
                .focusRequester(focusRequester)
                .onFocusChanged { },
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Ascii, imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = {
                keyboardController?.hide()
                focusManager.clearFocus()
                model.currentHistoryEntry?.convoName = currentText.value
                model.updateHistoryItem(model.currentHistoryEntry)
            }),
            textStyle = TextStyle(
                color = Color.Black,
                fontWeight = FontWeight.Medium,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            ),
            decorationBox = { innerTextField ->
                Box(
                    Modifier
                        .padding(horizontal = 20.dp)
                        .background(
                            Color(1f, 1f, 1f, .3f),
                            RoundedCornerShape(cornerRadius)
                        )
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The placeholder is drawn only while the text is empty. innerTextField is
                    // still drawn after it, so the cursor and any typed text appear in the same
                    // box.
                    if (currentText.value.isEmpty()) {
                        Text(
                            text = stringResource(id = R.string.manual_input_enter_name),
                            modifier = Modifier.align(Alignment.Center),
                            color = Color.LightGray,
                            fontWeight = FontWeight.Medium,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                    innerTextField()
                }
            },
            maxLines = 1
        )

        // This matches the back image's 34x50dp size. With SpaceBetween, the field between the two
        // then sits in the middle of the row.
        Spacer(
            Modifier
                .height(50.dp)
                .width(34.dp)
        )
    }
}

/**
 * Shows the given text next to a warning icon on a yellow background with the theme's medium
 * shape.
 */
@Composable
internal fun WarningBubble(text: String) {
    // Warning bubble
    Box(
        modifier = Modifier
            .background(
                colorResource(id = R.color.yellow_warning_background),
                MaterialTheme.shapes.medium
            ),
        contentAlignment = Alignment.TopStart,
    ) {

        Row(
            Modifier
                .fillMaxWidth()
                .padding(10.dp), horizontalArrangement = Arrangement.spacedBy(15.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The icon is 24dp, and the 4dp of padding is applied after clip and size, so the
            // drawn image uses the inner 16dp. The null argument is the content description.
            Image(
                painter = painterResource(id = R.drawable.warning),
                null,
                Modifier
                    .size(24.dp)
                    .clip(MaterialTheme.shapes.small)
                    .padding(4.dp)
            )

            // The 4dp start padding adds to the row's 15dp spacing, giving a 19dp gap from the
            // icon.
            Text(
                text,
                modifier = Modifier.padding(start = 4.dp),
                color = Color.Black,
                fontWeight = FontWeight.Medium,
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Two drafts, "their" and "mine", sit side by side. Focusing one field hides the other. A
 * non-empty draft is sent to onDone with its WhoSaid value when the keyboard's Done action fires.
 */
@Composable
internal fun ConvoInputs(onDone: (text: String, whoSaid: WhoSaid) -> Unit) {
    val keyboardController = LocalSoftwareKeyboardController.current

    // State of inputs
    var meInput by remember { mutableStateOf("") }
    var theirInput by remember { mutableStateOf("") }

    // State of focus or not
    var focusMe by remember { mutableStateOf(false) }
    // These two flags are set by each field's onFocusChanged. They decide which field stays
    // composed and whether its border is passed to conditional.
    var focusThem by remember { mutableStateOf(false) }

    // One FocusRequester is created here and attached to both text fields below.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Their Input
        if (!focusMe) {
            // This field is shown only while the "me" field is unfocused. Once it gains focus,
            // focusThem hides the other field, and weight(1f) with animateContentSize lets it grow
            // across the whole row.
            BasicTextField(
                value = theirInput,
                onValueChange = { text -> theirInput = text },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .animateContentSize()
                    .onFocusChanged { focusState ->
                        focusThem = focusState.isFocused
                    }
                    .focusRequester(focusRequester),
                textStyle = TextStyle(
                    color = Color.Black, fontWeight = FontWeight.Medium, fontSize = 14.sp
                ),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(
                    onDone = {
                        if (theirInput.isNotEmpty()) {
                            // Empty drafts are not sent, but focus is still cleared below, so Done
                            // on an empty field only closes the editing state.
                            onDone(theirInput, WhoSaid.them)

                            // The draft is cleared after the callback, so onDone has already
                            // received the text.
                            theirInput = ""
                        }

                        focusManager.clearFocus()

                    },
                ),
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier
                            .background(
                                color = Color(255, 255, 255, 150), shape = RoundedCornerShape(16.dp)
                            )
                            .conditional(focusThem, ConvoInputsThemBorder)
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // When the draft is empty, the placeholder shows through the 150-alpha
                        // white background; innerTextField is drawn after it.
                        if (theirInput.isEmpty()) {
                            Text(
                                text = stringResource(R.string.manual_input_thier_reply),
                                color = Color.LightGray,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }

                        innerTextField()
                    }
                },
            )
        }

        // Me Input
        if (!focusThem) {
            // This mirrors the "their" field. When focusMe becomes true, focusThem is still false,
            // so only this field remains in the row.
            BasicTextField(
                value = meInput,
                onValueChange = { text -> meInput = text },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .animateContentSize()
                    .onFocusChanged { focusState ->
                        focusMe = focusState.isFocused
                    }
                    .focusRequester(focusRequester),
                textStyle = TextStyle(
                    color = Color.Black, fontWeight = FontWeight.Medium, fontSize = 14.sp
                ),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(
                    onDone = {
                        if (meInput.isNotEmpty()) {
                            // Sent with WhoSaid.me, then cleared. clearFocus then resets focusMe
                            // through onFocusChanged, which brings the other field back.
                            onDone(meInput, WhoSaid.me)

                            meInput = ""
                        }

                        focusManager.clearFocus()

                    },
                ),
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier
                            .background(
                                color = Color(255, 255, 255, 150), shape = RoundedCornerShape(16.dp)
                            )
                            .conditional(focusMe, ConvoInputsMeBorder)
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        if (meInput.isEmpty()) {
                            Text(
                                text = stringResource(R.string.manual_input_my_reply),
                                color = Color.LightGray,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }

                        innerTextField()
                    }
                },
            )
        }
    }
}
