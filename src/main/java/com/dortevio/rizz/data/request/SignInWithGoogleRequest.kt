/*
 * Carries a Google sign-in token string with the shared device and build fields, which go to
 * BaseRequest unchanged.
 */
package com.dortevio.rizz.data.request

/**
 * The token comes last and cannot be null, unlike the token in PlayIntegrityRequest.
 */
data class SignInWithGoogleRequest(
    override val deviceId: String,
    override val platform: String,
    override val apiVersion: String,
    override val appVersion: String,
    override val campaign: String,
    override val configId: String,
    override val buildNumber: String,
    override val rcOffering: String,
    val tokenString: String
) : BaseRequest(
    deviceId,
    platform,
    apiVersion,
    appVersion,
    campaign,
    configId,
    buildNumber,
    rcOffering
)
