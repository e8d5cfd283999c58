/*
 * Holds a config request as strings: eight shared values are forwarded unchanged to BaseRequest,
 * and three more exist only here.
 */
package com.dortevio.rizz.data.request

/**
 * As a data class, its equals, hashCode, toString and copy use all eleven constructor properties.
 */
data class AndroidConfigRequest(
	override val deviceId: String,
	override val platform: String,
	override val apiVersion: String,
	override val appVersion: String,
	override val campaign: String,
	override val configId: String,
	override val buildNumber: String,
	override val rcOffering: String,

    val existingBonus: String,
    val existingReferrals: String,
    val numRepliesForever: String,
): BaseRequest(
	deviceId = deviceId,
    platform = platform,
    apiVersion = apiVersion,
    appVersion = appVersion,
    campaign = campaign,
    configId = configId,
    buildNumber = buildNumber,
	rcOffering = rcOffering
)
