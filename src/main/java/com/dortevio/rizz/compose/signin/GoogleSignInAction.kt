/*
 * Starts Google sign-in on click: it flags the view model as signing in, builds options asking for
 * an ID token and email, and launches the sign-in intent through the activity-result launcher.
 */
package com.dortevio.rizz.compose.signin

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.dortevio.rizz.viewmodels.StateViewModel

/**
 * Launches Google sign-in when the Google button is clicked.
 */
class GoogleSignInAction(
    private val state: StateViewModel,
    private val token: String,
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) : () -> Unit {
    override fun invoke() {
        // Set before launching, so the state shows a sign-in in progress while the Google activity
        // is open.
        state.setSigningIn(true)

        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(token)
                .requestEmail()
                .build()

        val googleSignInClient = GoogleSignIn.getClient(context, gso)
        launcher.launch(googleSignInClient.signInIntent)
    }
}
