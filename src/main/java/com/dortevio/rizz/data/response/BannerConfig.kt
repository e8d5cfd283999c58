/*
 * Holds banner settings that Gson reads from JSON by key name.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

data class BannerConfig(
    @SerializedName("enabled") val enabled: Boolean?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("bannerAction") val bannerAction: BannerAction?,
    @SerializedName("bannerLink") val bannerLink: String?,
    @SerializedName("animate") val animate: Boolean?,
)
