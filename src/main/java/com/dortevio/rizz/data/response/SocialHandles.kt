/*
 * Gson-mapped social handles; instagram, tiktok, twitter and discord are each nullable and may be
 * absent.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

data class SocialHandles(
    @SerializedName("instagram") val instagram: String?,
    @SerializedName("tiktok") val tiktok: String?,
    @SerializedName("twitter") val twitter: String?,
    @SerializedName("discord") val discord: String?
)
