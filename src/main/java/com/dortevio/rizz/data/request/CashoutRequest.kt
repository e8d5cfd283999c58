/*
 * Holds one cashout request: five cashout fields of its own plus the eight request fields that
 * every request type shown here shares.
 */
package com.dortevio.rizz.data.request

/**
 * The eight overrides are passed to BaseRequest by position, so their order must match that
 * constructor.
 */
data class CashoutRequest(
    val cash: String,
    val contact: String,
    val method: String,
    val methodType: String,
    val methodValue: String,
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
