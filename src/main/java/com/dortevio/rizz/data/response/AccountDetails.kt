/*
 * Holds one Gson-mapped value, read from the JSON key appLicensingVerdict.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

data class AccountDetails(
    @SerializedName("appLicensingVerdict")
    val appLicensingVerdict: String,
)
