// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging; not served here, and
// its tokens come from Google's servers): the registration token is generated once per install.
package com.google.firebase.messaging

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import java.util.UUID

/**
 * deleteToken is absent, the token never changes, and no messages ever arrive.
 */
class FirebaseMessaging internal constructor() {
    val token: Task<String>
        get() {
            val prefs = Firebase.context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
            val token = prefs.getString("token", null) ?: UUID.randomUUID().toString().also {
                prefs.edit().putString("token", it).apply()
            }
            return Tasks.forResult(token)
        }
}

private val instance = FirebaseMessaging()

val Firebase.messaging: FirebaseMessaging
    get() = instance
