/*
 * Holds a parsed verification response, with Gson filling its four sections from the JSON keys
 * given in each @SerializedName.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

data class VerificationResults(
    @SerializedName(value = "requestDetails")
    val requestDetails: RequestDetails,

    @SerializedName(value = "appIntegrity")
    val appIntegrity: AppIntegrity,

    @SerializedName(value = "deviceIntegrity")
    val deviceIntegrity: DeviceIntegrity,

    @SerializedName(value = "accountDetails")
    val accountDetails: AccountDetails,
)
