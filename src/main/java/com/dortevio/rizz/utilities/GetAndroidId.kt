/*
 * Returns a device identifier: the first call reads the system ANDROID_ID and caches it in the
 * given preferences under "androidId", and later calls return that stored value.
 */
package com.dortevio.rizz.utilities

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.SharedPreferences
import android.provider.Settings

@SuppressLint("HardwareIds")
fun getAndroidId(
    contentResolver: ContentResolver,
    sharedPrefs: SharedPreferences
): String {
    val storedId = sharedPrefs.getString("androidId", null)
    if (storedId != null) {
        return storedId
    }
    val androidId = Settings.Secure.getString(
        contentResolver, Settings.Secure.ANDROID_ID
    )
    val editor = sharedPrefs.edit()
    editor?.putString("androidId", androidId)
    editor?.apply()
    return androidId
}
