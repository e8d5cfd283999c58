/*
 * Gson-mapped reply with a success flag, plus an error message and campaign that may be null.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

data class AppEventResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("errorMsg")
    val errorMsg: String?,
    @SerializedName("campaign")
    val campaign: String?,
)
