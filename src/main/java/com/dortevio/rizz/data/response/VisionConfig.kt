/*
 * Gson-mapped flags saying whether vision is on and whether to wait on it.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

data class VisionConfig(
    @SerializedName("enabled")
    val enabled: Boolean,
    @SerializedName("waitOnVision")
    val waitOnVision: Boolean?
)
