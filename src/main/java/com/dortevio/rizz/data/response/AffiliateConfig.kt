/*
 * Maps affiliate settings from JSON; every field is nullable, so callers must handle a missing or
 * null value for each.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

data class AffiliateConfig(
    @SerializedName("enabled")
    val enabled: Boolean?,
    @SerializedName("discord")
    val discord: String?,
    @SerializedName("dollars")
    val dollars: Int?,
    @SerializedName("myLink")
    val myLink: String?,
)
