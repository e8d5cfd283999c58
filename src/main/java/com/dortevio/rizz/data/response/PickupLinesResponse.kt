/*
 * Gson-mapped pickup line payload; enabled and lines are both nullable, so readers must handle
 * either being absent.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

data class PickupLinesResponse(
    @SerializedName("enabled") val enabled: Boolean?,
    @SerializedName("lines") val lines: List<PickupConfigLine>?
)
