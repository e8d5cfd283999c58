/*
 * Gson-mapped generation mode choice with an id, emoji and buttonT; its sort property is read from
 * the JSON key sortval.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

data class GenerationModeOption(
    @SerializedName("id") val id: String,
    @SerializedName("emoji") val emoji: String,
    @SerializedName("buttonT") val buttonT: String,
    @SerializedName("sortval")  val sort: Int
)
