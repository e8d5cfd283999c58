/*
 * Gson-mapped generation mode settings: an enabled flag plus the list of GenerationModeOption
 * entries.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

data class GenerationModesConfig(
    @SerializedName("enabled") val enabled: Boolean,
    @SerializedName("options") val options: List<GenerationModeOption>
)
