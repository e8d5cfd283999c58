/*
 * Gson-mapped attribution record whose id and time are both kept as strings.
 */
package com.dortevio.rizz.data.model

import com.google.gson.annotations.SerializedName

data class AttributionItem(
    @SerializedName("id")
    val id: String,
    @SerializedName("time")
    val time: String
)
