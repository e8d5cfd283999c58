/*
 * Gson-mapped credit state in which the counts are plain Ints and freeRenewsAt stays an unparsed,
 * nullable string.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

/**
 * Gson converts the creditMode JSON string into one of the CreditModeEnum constants.
 */
data class BackendManagedCredits(
    @SerializedName("enabled")
    val enabled: Boolean,
    @SerializedName("freeLeft")
    val freeLeft: Int,
    @SerializedName("freeRenewsAt")
    val freeRenewsAt: String?,
    @SerializedName("bonusLeft")
    val bonusLeft: Int,
    @SerializedName("referralsLifetime")
    val referralsLifetime: Int,
    @SerializedName("earningsUnpaid")
    val earningsUnpaid: Int,
    @SerializedName("creditMode")
    val creditMode: CreditModeEnum,
)
