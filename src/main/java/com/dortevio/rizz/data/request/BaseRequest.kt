package com.dortevio.rizz.data.request

/**
 * Every request carries these eight values. Subclasses override each one and pass the same value
 * up to this constructor.
 */
abstract class BaseRequest(
    // Transient keeps these values out of the serialized request body
    @Transient open val deviceId: String,
    @Transient open val platform: String,
    @Transient open val apiVersion: String,
    @Transient open val appVersion: String,
    @Transient open val campaign: String,
    @Transient open val configId: String,
    @Transient open val buildNumber: String,
    @Transient open val rcOffering: String,

)
