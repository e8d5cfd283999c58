/*
 * Carries the body of the config reply, filled from JSON by Gson, which matches each property to
 * the key in its SerializedName annotation rather than to its Kotlin name. Only success is
 * non-nullable; each other property reads as null when its key is missing.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

/**
 * Two properties take names unlike their keys: affiliateConfig reads affiliate and bannerConfig
 * reads banner, so renaming a property keeps parsing intact only while its annotation keeps the
 * key.
 */
data class ConfigResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("errorMsg")
    val errorMsg: String?,
    @SerializedName("configId")
    val configId: String?,
    @SerializedName("freeTier")
    val freeTier: FreeTier?,
    @SerializedName("backendManagedCredits")
    val backendManagedCredits: BackendManagedCredits?,
    @SerializedName("inviteForCredit")
    val inviteForCredit: InviteForCredit?,
    @SerializedName("generationModes")
    val generationModes: GenerationModesConfig?,
    @SerializedName("expandedPaywall")
    val expandedPaywall: Boolean?,
    @SerializedName("bypassNotification")
    val bypassNotification: BypassNotification?,
    @SerializedName("replaceNumbers")
    val replaceNumbers: Boolean?,
    @SerializedName("numRepliesToday")
    val numRepliesToday: Int?,
    @SerializedName("numRepliesThisWeek")
    val numRepliesThisWeek: Int?,
    @SerializedName("numRepliesThisMonth")
    val numRepliesThisMonth: Int?,
    @SerializedName("numRepliesForever")
    val numRepliesForever: Int?,
    @SerializedName("bonusCreditBalance")
    val bonusCreditBalance: Int?,
    @SerializedName("hadInvites")
    val hadInvites: Boolean?,
    @SerializedName("socialHandles")
    val socialHandles: SocialHandles?,
    @SerializedName("affiliate")
    val affiliateConfig: AffiliateConfig?,
    @SerializedName("banner")
    val bannerConfig: BannerConfig?,
    @SerializedName("auth")
    val auth: AuthConfig?
)
