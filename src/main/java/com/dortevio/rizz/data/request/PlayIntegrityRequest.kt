/*
 * Pairs a Play Integrity token with the shared device and build fields, which go to BaseRequest in
 * declared order.
 */
package com.dortevio.rizz.data.request

/**
 * The token is nullable, so this request can still be built when no token exists.
 */
data class PlayIntegrityRequest(
    val playIntegrityToken: String?,
    override val deviceId: String,
    override val platform: String,
    override val apiVersion: String,
    override val appVersion: String,
    override val campaign: String,
    override val configId: String,
    override val buildNumber: String,
    override val rcOffering: String,
) : BaseRequest(deviceId, platform, apiVersion, appVersion, campaign, configId, buildNumber, rcOffering)
