// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which cannot start
// without a FirebaseApp and the Crashlytics Gradle plugin's build id. Records locally to Log.
package com.google.firebase.crashlytics

import android.util.Log
import com.google.firebase.Firebase

/**
 * Keys and user id stay in memory and show only in lines written by recordException, with no crash
 * report kept, unlike real Crashlytics.
 */
class FirebaseCrashlytics internal constructor() {
    private val keys = sortedMapOf<String, Any>()
    private var userId = ""

    fun log(message: String) {
        Log.i(TAG, message)
    }

    fun setUserId(identifier: String) {
        userId = identifier
    }

    internal fun setCustomKey(key: String, value: Any) {
        keys[key] = value
    }

    fun recordException(throwable: Throwable) {
        Log.e(TAG, "non-fatal, user $userId, keys $keys", throwable)
    }
}

class KeyValueBuilder(private val crashlytics: FirebaseCrashlytics) {
    fun key(key: String, value: Boolean) = crashlytics.setCustomKey(key, value)
    fun key(key: String, value: Int) = crashlytics.setCustomKey(key, value)
    fun key(key: String, value: String) = crashlytics.setCustomKey(key, value)
}

private const val TAG = "FirebaseCrashlytics"
private val instance = FirebaseCrashlytics()

val Firebase.crashlytics: FirebaseCrashlytics
    get() = instance

fun FirebaseCrashlytics.setCustomKeys(init: KeyValueBuilder.() -> Unit) {
    KeyValueBuilder(this).init()
}
