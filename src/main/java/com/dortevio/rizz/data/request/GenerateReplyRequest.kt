/*
 * Holds the data for a reply-generation request. The eight shared device and app fields are both
 * overridden here and passed up to BaseRequest's constructor. The remaining fields add the
 * screenshot text, the requested style, paywall status and reply-usage counts.
 */
package com.dortevio.rizz.data.request

/**
 * Every field except requestedLanguage is a non-null String, counts and balances included, so
 * callers must format numbers as text. Only requestedLanguage may be null.
 */
data class GenerateReplyRequest(
    override val deviceId: String,
    override val platform: String,
    override val apiVersion: String,
    override val appVersion: String,
    override val campaign: String,
    override val configId: String,
    override val buildNumber: String,
    override val rcOffering: String,

    val requestedLanguage: String?,

    // Screenshot stuff
    val ocrText: String,
    val textSource: String,
    val screenshotUid: String,
    val freshConvo: String,
    val reqStyle: String,

    val count: String,

    // Paywall/subscription status
    val activeSubId: String,
    val unlockedQty: String,
    val unlockedPeriod: String,

    val numRepliesToday: String,
    val numRepliesThisWeek: String,
    val numRepliesThisMonth: String,
    val numRepliesForever: String,

    val bonusCreditBalance: String,

    val locale: String,
    val generationMode: String,
): BaseRequest (
    deviceId = deviceId,
    platform = platform,
    apiVersion = apiVersion,
    appVersion = appVersion,
    campaign = campaign,
    configId = configId,
    buildNumber = buildNumber,
    rcOffering = rcOffering
)
