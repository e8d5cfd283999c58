/*
 * Free tier allowance read by Gson: an Int quantity and a period string.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

data class FreeTier(
    @SerializedName("quantity")
    val quantity: Int,
    @SerializedName("period")
    val period: String
)
