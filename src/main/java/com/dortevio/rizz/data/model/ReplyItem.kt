/*
 * Gson-mapped reply record in which each field reads its same-named JSON key, and the three
 * nullable fields may be null when their keys are missing.
 */
package com.dortevio.rizz.data.model

import com.google.gson.annotations.SerializedName

data class ReplyItem(

    @SerializedName("text")
    val text: String,

    @SerializedName("uid")
    val uid: String,

    @SerializedName("genStyle")
    val genStyle: String?,

    @SerializedName("isError")
    val isError: Boolean?,

    @SerializedName("isChargeable")
    val isChargeable: Boolean?

)
