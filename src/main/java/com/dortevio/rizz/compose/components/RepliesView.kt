/*
 * Renders the list of generated replies. A "tap to copy" divider appears when there are replies,
 * then optional status rows for image reading and response generation, then each reply as a
 * tappable bubble in reverse list order. RepliesView decides which rows to show, and ReplyItemUI
 * draws each one. The copy callback is passed through to ReplyItemUI, which calls it only for real
 * replies. Null flags count as false, and a null list counts as empty.
 */
package com.dortevio.rizz.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dortevio.rizz.R
import com.dortevio.rizz.compose.shapes.BubbleDirection
import com.dortevio.rizz.compose.shapes.BubbleShape
import com.dortevio.rizz.data.model.ReplyItem
import com.dortevio.rizz.extensions.bounceClick
import com.dortevio.rizz.utilities.isRizzInDarkTheme

@Composable
fun RepliesView(
    ocring: Boolean?,
    generating: Boolean?,
    replies: List<ReplyItem>?,
    onReplyCopy: (ReplyItem) -> Unit,
) {
    // The `== true` comparison is needed because the list is nullable. Both null and empty lists
    // skip the divider.
    if (replies?.isNotEmpty() == true) {
        RizzTextDivider(
            text = stringResource(R.string.tap_to_copy_divider),
            style = if (isRizzInDarkTheme()) RizzDividerStyle.DarkTheme else RizzDividerStyle.LightTheme,
            fontSize = 14.sp,
            icon = painterResource(R.drawable.finger_down),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 15.dp),
            maxLines = 2,
        )
    }
    // The status row is built from a fresh ReplyItem whose text is the localized status string.
    // Passing true marks it as a status row, so tapping it copies nothing.
    if (ocring == true) {
        ReplyItemUI(
            ReplyItem(
                stringResource(R.string.reply_generation_status_reading_image),
                "xxx",
                "scanning",
                isError = false,
                isChargeable = false
            ), onReplyCopy, true
        )
    }
    // Both status rows can show at once, and the reading row is always drawn above the generating
    // row.
    if (generating == true) {
        ReplyItemUI(
            ReplyItem(
                stringResource(R.string.reply_generation_status_generating_response),
                "xxx",
                "generating",
                isError = false,
                isChargeable = false
            ), onReplyCopy, true
        )
    }
    // reversed() makes a new list, so the last reply is drawn first and the caller's list is not
    // reordered. For example, [a, b, c] draws c, b, a.
    replies?.reversed()?.forEach {
        ReplyItemUI(it, onReplyCopy)
    }
}

@Composable
private fun ReplyItemUI(
    item: ReplyItem,
    onReplyCopy: (ReplyItem) -> Unit,
    isStatusRow: Boolean = false
) {
    // Status placeholders pass isStatusRow = true, so tapping them never calls onReplyCopy.
    val onClick = { if (!isStatusRow) onReplyCopy(item) }
    // The click handler is attached after the 5dp vertical padding, so the tap area is the column
    // inside that padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 5.dp, bottom = 5.dp)
            .bounceClick(onClick = { onClick() }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The background is applied before the padding, so the 20dp inner padding sits inside the
        // translucent white bubble (alpha 150 of 255).
        Row(
            modifier = Modifier
                .background(
                    color = Color(255, 255, 255, 150),
                    shape = BubbleShape(bubbleDirection = BubbleDirection.Right)
                )
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the text whatever width the 18dp icon leaves, so long replies wrap
            // instead of pushing the icon out of the row.
            Text(
                text = item.text,
                modifier = Modifier.weight(1f).padding(end = 20.dp),
                color = Color.Black,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The copy icon also appears on status rows, even though tapping those rows does
            // nothing.
            Image(
                painter = painterResource(R.drawable.copy_black),
                contentDescription = "copy reply",
                modifier = Modifier.size(18.dp),
                alignment = Alignment.Center
            )
        }
    }
}
