/*
 * Shows one conversation entry as a chat bubble whose text can be edited in place. The entry's
 * text is copied into local Compose state, each keystroke updates only that state, and the edited
 * text is returned with the original entry when the keyboard's Done action fires. The speaker
 * field decides the side, indent, bubble tail and fill colour.
 */
package com.dortevio.rizz.compose.manualinput

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortevio.rizz.compose.shapes.BubbleDirection
import com.dortevio.rizz.compose.shapes.BubbleShape
import com.dortevio.rizz.database.entity.HistoryConvo
import com.dortevio.rizz.database.entity.WhoSaid

/**
 * onFinishTextEdit receives (edited text, original convoItem) only on Done, never per keystroke.
 */
@Composable
fun ConvoItemView(
    convoItem: HistoryConvo,
    onFinishTextEdit: (String, HistoryConvo) -> Unit
) {
    // remember has no key, so this keeps the text from the first composition, and a later
    // convoItem.what does not replace what the user typed.
    val what = remember {
        mutableStateOf(convoItem.what)
    }

    // Only WhoSaid.them aligns to the start; every other speaker aligns to the end, matching the
    // indent below.
    val columnHorizontalAlignment = if (convoItem.who == WhoSaid.them) {
        Alignment.Start
    } else {
        Alignment.End
    }

    // Indent the bubble away from the speaker's side
    val columnModifier = if (convoItem.who == WhoSaid.them) {
        Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, end = 50.dp)
    } else {
        Modifier
            .fillMaxWidth()
            .padding(start = 50.dp, end = 0.dp)
    }

    // Attached to the text field below; the Done handler clears focus through the focus manager
    // instead.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    Column(
        modifier = columnModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = columnHorizontalAlignment
    ) {
        // On Done the keyboard is hidden and focus cleared before the callback runs, so the field
        // has already left edit mode when the caller gets the text.
        BasicTextField(
            value = what.value,
            onValueChange = {
                what.value = it
            },
            modifier = Modifier
                .focusRequester(focusRequester),
            textStyle = TextStyle(
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                    onFinishTextEdit(
                        what.value,
                        convoItem
                    )
                }
            ),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = if (convoItem.who == WhoSaid.me) {
                                // Alpha 150 of 255 makes the user's own bubbles semi-transparent
                                // white, against opaque white for others.
                                Color(255, 255, 255, 150)
                            } else {
                                Color.White
                            },
                            shape = BubbleShape(
                                if (convoItem.who == WhoSaid.me) {
                                    // The tail tests for WhoSaid.me while alignment tests for
                                    // WhoSaid.them; with just these two speakers both choose the
                                    // same side.
                                    BubbleDirection.Right
                                } else {
                                    BubbleDirection.Left
                                }
                            )
                        )
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    ) {
                    // The editable text is drawn inside the padded, shaped background.
                    innerTextField()
                }
            }
        )
    }
}
