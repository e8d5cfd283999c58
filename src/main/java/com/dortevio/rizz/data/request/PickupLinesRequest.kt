/*
 * Holds the data for a pickup-lines request, which carries only the eight shared fields that go to
 * BaseRequest.
 */
package com.dortevio.rizz.data.request

/**
 * As a data class, its generated equals, hashCode and copy use exactly these eight fields.
 */
data class PickupLinesRequest(
    override val deviceId: String,
    override val platform: String,
    override val apiVersion: String,
    override val appVersion: String,
    override val campaign: String,
    override val configId: String,
    override val buildNumber: String,
    override val rcOffering: String,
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
