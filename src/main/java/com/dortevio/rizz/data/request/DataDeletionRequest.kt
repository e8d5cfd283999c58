/*
 * Carries only the eight shared request fields and adds nothing of its own.
 */
package com.dortevio.rizz.data.request

/**
 * Being a data class, its equals, hashCode and copy are generated from these eight overridden
 * properties.
 */
data class DataDeletionRequest(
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
    rcOffering,
)
