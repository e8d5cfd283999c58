/*
 * Calls the given success callback directly and does nothing else.
 */
package com.dortevio.rizz.viewmodels

suspend fun signInWithGoogleSuccess(onSuccess: () -> Unit) {
    onSuccess()
}
