/*
 * Gson-mapped integrity details; certificateSha256Digest holds a list of digest strings, and
 * versionCode is kept as a String rather than a number.
 */
package com.dortevio.rizz.data.response

import com.google.gson.annotations.SerializedName

data class AppIntegrity(
    @SerializedName("appRecognitionVerdict")
    val appRecognitionVerdict: String,
    @SerializedName("packageName")
    val packageName: String,
    @SerializedName("certificateSha256Digest")
    val certificateSha256Digest: List<String>,
    @SerializedName("versionCode")
    val versionCode: String,
)
