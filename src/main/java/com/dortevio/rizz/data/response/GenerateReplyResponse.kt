/*
 * Gson-mapped reply-generation result: a success flag, optional error text, the list of ReplyItem
 * entries and an optional uid.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName
import com.dortevio.rizz.data.model.ReplyItem

data class GenerateReplyResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("errorMsg") val errorMsg: String?,
    @SerializedName("replies") val replies: List<ReplyItem>,
    @SerializedName("uid") val uid: String?
)
