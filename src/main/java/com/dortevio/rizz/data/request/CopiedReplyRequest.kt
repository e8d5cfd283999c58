/*
 * Carries a single uid together with the eight shared request fields, and adds no behaviour of its
 * own.
 */
package com.dortevio.rizz.data.request

/**
 * As a data class, its equals and copy cover all nine constructor properties.
 */
data class CopiedReplyRequest(
    val uid: String,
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
