/*
 * Maps a stored history reply to a reply item; null text becomes an empty string.
 */
package com.dortevio.rizz.data.converters

import com.dortevio.rizz.data.model.ReplyItem
import com.dortevio.rizz.database.entity.HistoryReply

fun HistoryReply.toReplyItem() = ReplyItem(
    text ?: "",
    id.toString(),
    null,
    isError,
    isChargeable
)
