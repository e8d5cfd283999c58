/*
 * Click handler that forwards the captured launcher and token to SignInViewModel.onSignInClicked.
 * Both are fixed at construction, so a changed token needs a new instance.
 */
package com.dortevio.rizz.compose.signin

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.dortevio.rizz.viewmodels.SignInViewModel

class SignInClick(
    private val viewModel: SignInViewModel,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val token: String
): () -> Unit {
    override fun invoke() {
        viewModel.onSignInClicked(
            launcher = launcher,
            token = token
        )
    }
}
