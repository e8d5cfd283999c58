/*
 * Records a chosen offering and a bypass flag, and passes the shared device and build fields to
 * BaseRequest in its parameter order.
 */
package com.dortevio.rizz.data.request

/**
 * As a data class, its equality and copy cover both the offering fields and the overridden base
 * fields.
 */
data class SaveOfferingRequest(
    val offering: String,
    val isBypass: Boolean,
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
