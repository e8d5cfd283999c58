/*
 * Wraps the JSON key tokenPayloadExternal, which Gson reads into the verficationResults property.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

data class PlayIntegrityVerificationResults(
    @SerializedName("tokenPayloadExternal") val verficationResults: VerificationResults
)
