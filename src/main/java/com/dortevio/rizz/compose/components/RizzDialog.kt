/*
 * Shows a modal, dark-themed message dialog with a bold title, a body text and a row of one or two
 * buttons. The caller controls visibility: the dialog stays on screen while this composable is in
 * composition, so the callbacks must stop composing it. Only the buttons invoke the callbacks, and
 * the confirm button appears only when a confirm callback is passed.
 */
package com.dortevio.rizz.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

/**
 * The dismiss label defaults to an emoji, so an information dialog with one button needs only the
 * title, the body and the dismiss callback.
 */
@Composable
fun RizzDialog(
    onDismissRequest: () -> Unit,
    dismissButtonLabel: String = "👍",
    dialogTitle: String,
    dialogBody: String,
    onConfirmRequest: (() -> Unit)? = null,
    confirmButtonLabel: String = ""
) {
    // The window's own dismiss lambda is empty, so back presses and taps outside do nothing, and
    // the dialog closes only through a button callback.
    Dialog(
        onDismissRequest = {}
    ) {
        // Padding comes after the size modifiers, so the 16dp margin is taken from inside the full
        // width and the 100dp minimum height rather than added to them.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 100.dp)
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp),
        ) {
            // Text is white on this black background, so the title, body and labels rely on it for
            // contrast.
            Column(
                modifier = Modifier
                    .background(Color.Black),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // TITLE //
                Text(
                    modifier = Modifier.padding(16.dp),
                    text = dialogTitle,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                // BODY //
                Text(
                    modifier = Modifier.padding(16.dp),
                    text = dialogBody,
                    color = Color.White,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
                Divider(color = Color.LightGray)
                // BUTTONS //
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Without a confirm callback, the row holds only the dismiss button, which
                    // then fills the whole width.
                    if (onConfirmRequest != null) {
                        // Both buttons use weight(1f), so when both are shown each takes half of
                        // the row, with confirm on the left.
                        TextButton(
                            onClick = { onConfirmRequest() },
                            modifier = Modifier
                                .weight(1f),
                        ) {
                            Text(
                                text = confirmButtonLabel,
                                color = Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                    // This button is always shown and is the only way the user can trigger
                    // onDismissRequest.
                    TextButton(
                        onClick = { onDismissRequest() },
                        modifier = Modifier
                            .weight(1f),
                    ) {
                        Text(
                            text = dismissButtonLabel,
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }
}
