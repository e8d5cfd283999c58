/*
 * Gson-mapped pickup line: its text plus an integer order value.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

data class PickupConfigLine(
    @SerializedName("line") val line: String,
    @SerializedName("order") val order: Int
)
