/*
 * Draws the reply-language picker as a white sheet with rounded top corners, sized from the height
 * in `settingsViewHeight`. Each entry in `ReplyLanguage.replyLanguages` becomes a row, and the row
 * matching `language` gets a checkmark; a null `language` counts as "English". Tapping a row
 * passes that language's name and the context to `setLanguage`, then closes the picker. Whenever
 * `visible` turns true, the list jumps so the current language is in view.
 */
package com.dortevio.rizz.compose.settings

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortevio.rizz.R
import com.dortevio.rizz.data.model.ReplyLanguage
import com.dortevio.rizz.utilities.language
import com.dortevio.rizz.viewmodels.StateViewModel

@Composable
fun LanguageSettingsComponent(state: StateViewModel, context: Context, visible: Boolean) {

    val listState = rememberLazyListState()
    // Until the LiveData holds a value, the height falls back to 0, so the sheet and its inner box
    // take no vertical space.
    val viewHeight = state.settingsViewHeight.observeAsState().value ?: 0

    Column(
        modifier =
        Modifier.fillMaxWidth().height(viewHeight.dp).zIndex(1f).clickable { },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier =
            Modifier.fillMaxWidth()
                .height(viewHeight.dp)
                .background(
                    Color.White,
                    RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
                )
        ) {
            Column(
                modifier = Modifier.padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                val title = stringResource(R.string.language_settings_title)
                // The first callback hides only the language picker. The second hides it and also
                // hides the settings screen.
                SettingsNavigationBar(
                    {
                        state.setShowLanguageSettings(false, 0)
                    },
                    {
                        state.setShowLanguageSettings(false, 0)
                        state.setShowSettings(false)
                    },
                    title
                    )
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth(),
                    state = listState,
                ) {
                    // One lazy item is emitted per language, in list order, which is the order the
                    // scroll index is computed against.
                    ReplyLanguage.replyLanguages.forEach { currentLanguage ->
                        item {
                            LanguageSettingsRow(
                                currentLanguage.languageIcon,
                                currentLanguage.languageName,
                                {
                                    // The language is set before the picker is hidden, so the new
                                    // value is stored by the time the sheet closes.
                                    state.setLanguage(currentLanguage.languageName, context)
                                    state.setShowLanguageSettings(false, 0)
                                },
                                (language ?: "English") == currentLanguage.languageName
                            )
                        }
                    }
                }
            }
        }
    }
    // The effect is keyed on `visible`, so it restarts each time the flag changes, but it scrolls
    // only on a change to true.
    LaunchedEffect(visible) {
        if (visible) {
            // With the same English default used for the checkmark, the index found here points at
            // the row that shows the checkmark.
            val scrollToIndex =
                ReplyLanguage.replyLanguages.indexOfFirst { it.languageName == (language ?: "English") }
            listState.scrollToItem(scrollToIndex)
        }
    }
}

@Composable
private fun LanguageSettingsRow(
    image: Int,
    label: String,
    onClick: () -> Unit,
    isSelected: Boolean = false,
) {

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The click area covers the whole padded row, including the icon and the empty space to
        // the right, not just the label.
        Row(
            modifier =
            Modifier.clickable { onClick() }.fillMaxWidth().padding(top = 20.dp, bottom = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The icon sits in a fixed 50dp column, so labels line up whatever each icon's width
            // is.
            Column(
                modifier = Modifier.width(50.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = image),
                    contentDescription = "thumbnail",
                    modifier = Modifier.height(30.dp).padding(end = 20.dp),
                )
            }
            Text(
                text = label,
                modifier = Modifier.padding(top = 3.dp),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 30.sp,
            )
            // Filling the remaining width and aligning to the end pushes the checkmark to the
            // right edge; when the row is not selected, the column stays empty.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                if (isSelected) {
                    Image(
                        painter = painterResource(id = R.drawable.checkmark),
                        contentDescription = "checkmark",
                        modifier = Modifier.height(25.dp),
                        contentScale = ContentScale.FillHeight,
                    )
                }
            }
        }
    }
}
