// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here): signs in
// with a Google ID token credential, taking the user from the token's claims (no Google servers).
package com.google.firebase.auth

import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import org.json.JSONObject

/**
 * Here uid is the token's sub claim, the token's signature and expiry go unchecked, and
 * currentUser lasts only while the process lives; real Firebase issues its own uid and keeps the
 * user across restarts.
 */
open class AuthCredential internal constructor(val provider: String)

class OAuthCredential internal constructor(provider: String, val idToken: String?, val accessToken: String?) :
    AuthCredential(provider)

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential =
        OAuthCredential("google.com", idToken, accessToken)
}

class FirebaseUser internal constructor(val uid: String, val email: String?) {
    override fun toString() = "FirebaseUser($uid, $email)"
}

class AdditionalUserInfo internal constructor(val providerId: String)

class AuthResult internal constructor(
    val user: FirebaseUser?,
    val credential: AuthCredential?,
    val additionalUserInfo: AdditionalUserInfo?,
)

class FirebaseAuth internal constructor() {
    var currentUser: FirebaseUser? = null
        private set

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val user = try {
            val payload = (credential as OAuthCredential).idToken!!.split(".")[1]
            val claims = JSONObject(String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING)))
            FirebaseUser(claims.getString("sub"), claims.optString("email").ifEmpty { null })
        } catch (e: Exception) {
            return Tasks.forException(IllegalArgumentException("The supplied auth credential is malformed", e))
        }
        currentUser = user
        return Tasks.forResult(AuthResult(user, credential, AdditionalUserInfo(credential.provider)))
    }
}

private val instance = FirebaseAuth()

val Firebase.auth: FirebaseAuth
    get() = instance
