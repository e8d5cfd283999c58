/*
 * Gson-mapped pair of non-null flags, read from the JSON keys suspend and includeSubbed.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

data class AuthConfig(
    @SerializedName("suspend")
    val suspend: Boolean,
    @SerializedName("includeSubbed")
    val includeSubbed: Boolean,
)
