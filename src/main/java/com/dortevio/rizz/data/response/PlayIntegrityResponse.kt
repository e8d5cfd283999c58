/*
 * Gson-mapped integrity check result: a success flag, optional error text and nullable
 * PlayIntegrityVerificationResults that may be absent.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

data class PlayIntegrityResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("errorMsg") val errorMsg: String?,
    @SerializedName("integrityResults") val integrityResults: PlayIntegrityVerificationResults?
)
