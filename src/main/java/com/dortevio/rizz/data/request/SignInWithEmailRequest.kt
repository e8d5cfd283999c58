/*
 * Carries the email and password for a sign-in call, with the device, version and campaign fields
 * handed up to BaseRequest's constructor.
 */
package com.dortevio.rizz.data.request

/**
 * Because each base field is overridden here, it also takes part in this data class's equals, copy
 * and toString.
 */
data class SignInWithEmailRequest(
    override val deviceId: String,
    override val platform: String,
    override val apiVersion: String,
    override val appVersion: String,
    override val campaign: String,
    override val configId: String,
    override val buildNumber: String,
    override val rcOffering: String,
    val email: String,
    val password: String
) : BaseRequest(
    deviceId = deviceId,
    platform = platform,
    apiVersion = apiVersion,
    appVersion = appVersion,
    campaign = campaign,
    configId = configId,
    buildNumber = buildNumber,
    rcOffering = rcOffering
)
