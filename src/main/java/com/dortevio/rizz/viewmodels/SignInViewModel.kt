/*
 * Drives Google sign-in for the sign-in screen through the shared state object from MainActivity.
 * onSignInClicked sets signingIn to true and launches the Google sign-in intent. Once a Firebase
 * AuthResult arrives, onAuthComplete pulls out the ID token, and onUserSignedIn hands the token
 * and the user to state.signInWithGoogle, which moves to the next screen in its callback. Every
 * failure path sets signingIn back to false: an ApiException, any other exception, or a missing
 * user or token. The two exception handlers also report to Mixpanel and Crashlytics.
 */
package com.dortevio.rizz.viewmodels

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.Firebase
import com.google.firebase.auth.OAuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.crashlytics.crashlytics
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.compose.navigation.Destinations

import javax.inject.Inject

import org.json.JSONObject

class SignInViewModel @Inject constructor (
    savedStateHandle: SavedStateHandle,
    application: Application
) : ViewModel() {

    private val TAG = "SIGNIN-VIEWMODEL-LOG"


    /**
     * Dereferenced with !! at construction, so MainActivity.stateViewModel must be set first.
     */
    val state = MainActivity.stateViewModel!!

    val currentDestination = Destinations.SignIn

    val signingIn: LiveData<Boolean> = state.signingIn

    val context: Context = application.applicationContext

    fun onBackClick() {
        state.emitPreviousScreenNavigationEvent(currentDestination)
    }

    fun onRefreshInvites() {
        state.mixpanel?.track("Tap: Invite - Refresh Count")
        state.refreshShareLinkResults(context)
    }

    fun inviteFriends() {
        state.mixpanel?.track("Tap: Share")
        state.inviteFriends(context)
    }
    fun onAuthError(it: ApiException ) {
        Log.d("", "exception: " + it)

        val eventProperties = JSONObject()
        eventProperties.put("object", it.toString())
        // The exception's toString is put under the "object" property, so the Mixpanel event
        // carries its class and message.
        state.mixpanel?.track("Error: Sign In launcher", eventProperties)
        Firebase.crashlytics.recordException(it)
        state.setSigningIn(false)

    }

    fun onGeneralError(it: Exception ) {
        Log.d("", "exception: " + it)

        val eventProperties = JSONObject()
        eventProperties.put("object", it.toString())
        state.mixpanel?.track("Error: Sign In launcher generalError", eventProperties)
        Firebase.crashlytics.recordException(it)

        state.setSigningIn(false)


    }

    fun onEmailClick() {
        state.mixpanel?.track("Tap: SignInScreen - Email")
        state.contactUs(context)
    }
    fun onEarnClick() {
        state.mixpanel?.track("Tap: SignInScreen - Earn")
        state.setShowAffiliateView(true, 640)
    }

    fun onAuthComplete(result: AuthResult) {
        // The safe cast yields null when the credential is absent or of another type, which sends
        // onUserSignedIn to its error branch.
        val credential: OAuthCredential? = result.credential as? OAuthCredential

        val tokenString = credential?.idToken

        val user = result.user
        onUserSignedIn(user, tokenString)
    }

    fun onUserSignedIn(user: FirebaseUser?, tokenString: String?) {
        Log.d(TAG, "user " + user +
                ", hasToken: " + (tokenString != null)
        )

        // Both values are required; if either is null, signingIn is cleared and an info dialog is
        // shown instead of signing in.
        if (user != null && tokenString != null) {
            state.signInWithGoogle(context, tokenString, user) {
                // Runs only inside the callback, so navigation waits until state.signInWithGoogle
                // invokes it.
                state.emitNextScreenNavigationEvent(currentDestination)
            }
        } else {
            state.setSigningIn(false)
            state.showInfoDialog("Google error while signing")
        }

    }

    fun onSignInClicked(launcher: ManagedActivityResultLauncher<Intent, ActivityResult>, token: String) {
        state.setSigningIn(true)

        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(token)
                .requestEmail()
                .build()
        val signInClient = GoogleSignIn.getClient(context, gso)
        launcher.launch(signInClient.signInIntent)
    }

}
