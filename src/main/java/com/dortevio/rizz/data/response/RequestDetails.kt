/*
 * Gson-mapped request details: the requesting package name and timestampMillis, which is kept as a
 * String, not a number.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

data class RequestDetails(
    @SerializedName("requestPackageName") val requestPackageName: String,
    @SerializedName("timestampMillis") val timestampMillis: String
)
