/*
 * Gson-mapped invite-for-credit settings: an enabled flag, the free credit count and the share
 * link text.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

data class InviteForCredit(
    @SerializedName("enabled") val enabled: Boolean,
    @SerializedName("numFreeCredit")  val numFreeCredit: Int,
    @SerializedName("shareLinkText")  val shareLinkText: String
)
