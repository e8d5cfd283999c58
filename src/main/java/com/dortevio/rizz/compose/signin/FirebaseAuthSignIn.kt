/*
 * Exchanges an AuthCredential for a Firebase Auth session and passes the outcome to the success or
 * error callback given at construction.
 */
package com.dortevio.rizz.compose.signin

import com.google.firebase.Firebase
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.auth
import com.google.firebase.crashlytics.crashlytics
import kotlinx.coroutines.tasks.await

/**
 * Signs into Firebase Auth with the Google credential and reports the result.
 */
class FirebaseAuthSignIn(
    private val credential: AuthCredential,
    private val onAuthComplete: (authResult: AuthResult) -> Unit,
    private val onGeneralError: (error: Exception) -> Unit,
) {
    suspend fun run() {
        try {
            val authResult = Firebase.auth.signInWithCredential(credential).await()
            onAuthComplete(authResult)
        } catch (e: Exception) {
            // Failures surfaced by await, or thrown by onAuthComplete itself, are recorded in
            // Crashlytics before the error callback runs.
            Firebase.crashlytics.recordException(e)
            onGeneralError(e)
        }
    }
}
