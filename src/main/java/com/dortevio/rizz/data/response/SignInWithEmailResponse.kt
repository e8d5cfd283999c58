/*
 * Holds the sign-in reply, which Gson fills from the JSON keys named in each SerializedName;
 * errorMsg may come back null.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

data class SignInWithEmailResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("errorMsg")
    val errorMsg: String?,
    @SerializedName("valid")
    val valid: Boolean,
    @SerializedName("isReview")
    val isReview: Boolean
)
