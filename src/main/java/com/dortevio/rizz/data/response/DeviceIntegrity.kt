/*
 * Gson fills the deviceRecognitionVerdict JSON key as a list of strings.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

data class DeviceIntegrity(
    @SerializedName("deviceRecognitionVerdict")
    val deviceRecognitionVerdict: List<String>
)
