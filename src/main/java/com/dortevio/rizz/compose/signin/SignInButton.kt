/*
 * Draws a 300 by 50 dp white sign-in button with black content, in two overloads that differ in
 * how a click is handled and what goes inside. One passes the click to SignInViewModel through
 * SignInClick and shows SignInButtonLabel. The other builds its handler from StateViewModel, a
 * Context and the launcher, and shows SignInButtonRowContent.
 */
package com.dortevio.rizz.compose.signin

import android.content.Context
import com.dortevio.rizz.viewmodels.StateViewModel
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dortevio.rizz.viewmodels.SignInViewModel

@Composable
fun SignInButton(
    viewModel: SignInViewModel,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    token: String,
    signingIn: Boolean?
) {
    // A new SignInClick is built each time this body runs, so it always holds the current launcher
    // and token.
    Button(
        onClick = SignInClick(viewModel, launcher, token),
        modifier = Modifier
            .width(300.dp)
            .height(50.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.White,
            contentColor = Color.Black
        ),
    ) {
        // Button's content lambda has a RowScope receiver, which the RowScope extension
        // SignInButtonLabel needs.
        SignInButtonLabel(signingIn)
    }
}

@Composable
fun SignInButton(
    state: StateViewModel,
    token: String,
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    signingIn: Boolean?,
) {
    val onClick = GoogleSignInAction(state, token, context, launcher)

    Button(
        onClick = onClick,
        modifier = Modifier.width(300.dp).height(50.dp),
        colors =
            ButtonDefaults.buttonColors(
                containerColor = Color.White,
                contentColor = Color.Black,
            ),
    ) {
        SignInButtonRowContent(signingIn)
    }
}
