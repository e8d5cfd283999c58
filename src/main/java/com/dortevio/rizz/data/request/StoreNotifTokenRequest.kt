/*
 * Pairs a notification token with eight request fields, which it overrides and passes unchanged,
 * in declared order, to the BaseRequest constructor.
 */
package com.dortevio.rizz.data.request

data class StoreNotifTokenRequest(
    val notifToken: String,
    override val deviceId: String,
    override val platform: String,
    override val apiVersion: String,
    override val appVersion: String,
    override val campaign: String,
    override val configId: String,
    override val buildNumber: String,
    override val rcOffering: String,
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
