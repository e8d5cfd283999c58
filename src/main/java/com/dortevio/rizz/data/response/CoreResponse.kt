/*
 * Minimal Gson reply: a success flag plus an optional error message.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

data class CoreResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("errorMsg") val errorMsg: String?,
)
