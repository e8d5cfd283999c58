/*
 * Signs in to Firebase with a credential, suspending until the auth task finishes, and routes the
 * result to one of two callbacks.
 */
package com.dortevio.rizz.compose.signin

import com.google.firebase.Firebase
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.auth
import com.google.firebase.crashlytics.crashlytics
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.cancellation.CancellationException

suspend fun signInWithFirebase(
    credential: AuthCredential,
    onAuthComplete: (AuthResult) -> Unit,
    onGeneralError: (Exception) -> Unit
) {
    try {
        val result = Firebase.auth.signInWithCredential(credential).await()
        onAuthComplete(result)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so it ends the coroutine rather than being recorded or reported
        // as an error.
        throw e
    } catch (e: Exception) {
        // Any other exception, including one thrown by onAuthComplete, is recorded before
        // onGeneralError runs.
        Firebase.crashlytics.recordException(e)
        onGeneralError(e)
    }
}
