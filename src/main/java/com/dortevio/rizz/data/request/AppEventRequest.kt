/*
 * Holds one app event as strings: the event name and OS details exist only here, while the eight
 * shared request values are forwarded unchanged to BaseRequest.
 */
package com.dortevio.rizz.data.request

/**
 * The generated equals, hashCode and copy cover all thirteen constructor properties.
 */
data class AppEventRequest(
    val eventName: String,
    val appName: String,
    val osPlatform: String,
    val osVersion: String,
    val osModel: String,

    override val deviceId: String,
    override val platform: String,
    override val apiVersion: String,
    override val appVersion: String,
    override val campaign: String,
    override val configId: String,
    override val buildNumber: String,
    override val rcOffering: String,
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
