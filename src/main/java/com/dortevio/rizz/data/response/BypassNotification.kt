/*
 * Carries bypass notification settings that Gson reads from JSON, with each property bound to its
 * same-named key.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

data class BypassNotification(
    @SerializedName("enabled") val enabled: Boolean,
    @SerializedName("title") val title: String,
    @SerializedName("subtitle") val subtitle: String,
    @SerializedName("seconds") val seconds: Double,
    @SerializedName("paywallXWhenDeniedNotif") val paywallXWhenDeniedNotif: Boolean,
    @SerializedName("paywallXWhenReturn") val paywallXWhenReturn: Boolean,
    @SerializedName("paywallXAlwaysOn") val paywallXAlwaysOn: Boolean,
)
