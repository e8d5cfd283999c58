/*
 * Builds the full-screen sign-in page: a back arrow, a pulsing banner, three key-point rows, a
 * pulsing sign-in button, a skip action and an optional affiliate action, all on a black
 * background. Google sign-in runs through an activity-result launcher. The returned intent yields
 * a Google account, its ID token becomes a Firebase credential, and signInWithFirebase then runs
 * in a coroutine. Success reaches onUserSignedIn with the user and ID token. Failures are logged
 * to Mixpanel and Crashlytics, and the failure callbacks clear the model's signingIn flag.
 * StateViewModel is the shared state: its signingIn LiveData drives the button, and the same model
 * goes to the actions and the overlay elements.
 */
package com.dortevio.rizz.compose.signin

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.firebase.Firebase
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.OAuthCredential
import com.google.firebase.auth.auth
import com.google.firebase.crashlytics.crashlytics
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.PulsatingAnimation
import com.dortevio.rizz.compose.components.CommonScreenElements
import com.dortevio.rizz.compose.supportWideScreen
import com.dortevio.rizz.theme.RizzTheme
import com.dortevio.rizz.theme.primaryGradientBrush
import com.dortevio.rizz.utilities.affiliateConfig
import com.dortevio.rizz.utilities.statusBarHeightInDp
import com.dortevio.rizz.viewmodels.StateViewModel
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Draws the sign-in page and wires its callbacks. By default the model comes from the surrounding
 * ViewModel store and the context from the composition. Navigation, invite refresh and invite
 * sharing are left to the caller's lambdas, and a successful sign-in is reported through
 * onUserSignedIn.
 */
@Composable
fun SignInScreenOld(
    model: StateViewModel = viewModel(),
    context: Context = LocalContext.current,
    onBackClick: () -> Unit,
    onRefreshInvites: () -> Unit,
    inviteFriends: () -> Unit,
    onUserSignedIn: (user: FirebaseUser?, token: String?) -> Unit
) {
    // Seeded once from the Firebase user present at first composition and kept across
    // recompositions. It is replaced only when a sign-in completes, just before it is passed to
    // onUserSignedIn.
    var currentUser: FirebaseUser? by remember {
        mutableStateOf(Firebase.auth.currentUser)
    }

    // The web client ID from resources, handed to SignInButton so the Google request can ask for
    // an ID token for this server.
    val serverClientId: String = stringResource(R.string.default_web_client_id)

    // Null until the LiveData emits its first value. Each change recomposes the screen so
    // SignInButton sees the current flag.
    val signingIn by model.signingIn.observeAsState()

    // On success the user and the credential's ID token are forwarded. Both error paths log the
    // exception, send its text to Mixpanel when the model has a client, record it in Crashlytics
    // and reset signingIn so the button becomes usable again. Only the ApiException path also
    // shows an info dialog.
    val launcher: ManagedActivityResultLauncher<Intent, ActivityResult> =
        rememberFirebaseAuthLauncher(
            onAuthComplete = { result ->
                val oauthCredential = result.credential as OAuthCredential
                val idToken = oauthCredential.idToken
                currentUser = result.user
                onUserSignedIn(currentUser, idToken)

            },
            onAuthError = {
                Log.d("", "exception: $it")
                val jsonObject = JSONObject()
                jsonObject.put("object", it.toString())
                model.mixpanel?.track("Error: Sign In launcher", jsonObject)

                Firebase.crashlytics.recordException(it)
                model.setSigningIn(false)
                model.showInfoDialog("Google error while signing")
            },
            onGeneralError = {
                Log.d("", "exception: $it")
                val jsonObject = JSONObject()
                jsonObject.put("object", it.toString())
                model.mixpanel?.track("Error: Sign In launcher generalError", jsonObject)

                Firebase.crashlytics.recordException(it)
                model.setSigningIn(false)
            }
        )
    // supportWideScreen constrains the page on wide displays; everything else sits inside this
    // surface.
    Surface(
        modifier = Modifier.supportWideScreen()
    ) {
        // The Box lets CommonScreenElements, declared after the Column, draw on top of the page
        // content.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
        ) {
            // The top inset uses the status bar height and the bottom uses the navigation bar
            // inset. Both get another 20dp on the bottom and sides, and children are spaced 20dp
            // apart.
            Column(
                modifier = Modifier
                    .matchParentSize()
                    .padding(top = statusBarHeightInDp.dp)
                    .navigationBarsPadding()
                    .padding(bottom = 20.dp)
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                // Tapping the back image only calls onBackClick. Its fixed 34x50dp size is the
                // whole tap target.
                Image(
                    painter = painterResource(id = R.drawable.back_branded),
                    "Settings",
                    modifier = Modifier
                        .clickable(onClick = { onBackClick() })
                        .height(50.dp)
                        .width(34.dp)
                )
                // SpaceBetween pins the banner to the top and the action row to the bottom, with
                // the key points and the button spread evenly between them.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The banner placeholder is wrapped in the same pulsing effect as the sign-in
                    // button.
                    PulsatingAnimation() {
                        BrandedBannerPlaceholder()
                    }
                    Column(
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {

                        // This row and the two after it are identical in layout. Each has a 28dp
                        // emoji and a 20sp semibold gradient label and differs only in the
                        // drawable and the string resource.
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.fire_emoji),
                                contentDescription = "paywall key points",
                                modifier = Modifier.size(28.dp)
                            )
                            Text(
                                text = stringResource(id = R.string.paywall_immediate_first_key_point),
                                fontSize = 20.sp,
                                fontWeight = FontWeight.SemiBold,
                                letterSpacing = (2).sp,
                                style = TextStyle(brush = primaryGradientBrush())
                            )
                        }
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.heart_on_fire_emoji),
                                contentDescription = "paywall key points",
                                modifier = Modifier.size(28.dp)
                            )
                            Text(
                                text = stringResource(id = R.string.paywall_immediate_second_key_point),
                                fontSize = 20.sp,
                                fontWeight = FontWeight.SemiBold,
                                letterSpacing = (2).sp,
                                style = TextStyle(brush = primaryGradientBrush())
                            )
                        }
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.honey_emoji),
                                contentDescription = "paywall key points",
                                modifier = Modifier.size(28.dp)
                            )
                            Text(
                                text = stringResource(id = R.string.paywall_immediate_third_key_point),
                                fontSize = 20.sp,
                                fontWeight = FontWeight.SemiBold,
                                letterSpacing = (2).sp,
                                style = TextStyle(brush = primaryGradientBrush())
                            )
                        }
                    }
                    // SignInButton receives the launcher, so the activity it starts returns its
                    // result to the callback in rememberFirebaseAuthLauncher. The signingIn value
                    // is passed as observed, possibly null.
                    PulsatingAnimation {
                        SignInButton(model, serverClientId, context, launcher, signingIn)
                    }

                    // The secondary actions sit side by side with 20dp gaps, vertically centred.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // ContactUsAction is built during composition and becomes the click action.
                        TextButton(
                            onClick = ContactUsAction(model, context)
                        ) {
                            // The label reads skip-and-continue, while the click behaviour is
                            // whatever ContactUsAction returned above.
                            Text(
                                text = stringResource(id = R.string.skip_and_continue),
                                style = smallTextStyle()
                            )
                        }

                        // The separator dot and affiliate button appear only when the config flag
                        // equals true. Any other value hides both.
                        if (affiliateConfig.enabled == true) {
                            Text(
                                text = "\u00b7",
                                style = TextStyle(color = Color.Gray)
                            )

                            TextButton(
                                onClick = EarnAction(state = model)
                            ) {
                                Text(
                                    text = "I'm an Affiliate!",
                                    style = smallTextStyle()
                                )
                            }
                        }
                    }
                }
            }

            // Invites, dialogs and the snackbar are shared screen elements drawn over the page.
            // The snackbar is lifted 150dp so it clears the bottom actions.
            CommonScreenElements(
                state = model,
                context = context,
                onRefreshInvites = onRefreshInvites,
                inviteFriends = inviteFriends,
                snackBarYOffset = (-150).dp
            )
        }
    }
}

/**
 * Wraps a StartActivityForResult launcher that turns the returned Google sign-in intent into a
 * Firebase sign-in. The three callbacks let the caller decide how to report success, Google-side
 * failures and failures from the Firebase step.
 */
@Composable
private fun rememberFirebaseAuthLauncher(
    onAuthComplete: (AuthResult) -> Unit,
    onAuthError: (ApiException) -> Unit,
    onGeneralError: (Exception) -> Unit,

    ): ManagedActivityResultLauncher<Intent, ActivityResult> {
    // The scope is tied to this composition, so a Firebase sign-in still running when the screen
    // leaves composition is cancelled.
    val scope = rememberCoroutineScope()
    // Any intent may be launched, but the callback always parses the result as a Google sign-in. A
    // cancelled or failed activity therefore surfaces as an ApiException from the task.
    return rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
        // Only ApiException is caught here. Failures in the Firebase step are reported later
        // through onGeneralError from inside the coroutine.
        try {
            val account =
                task.getResult(ApiException::class.java)!!
            // Only the Google ID token is used; the access token argument is null.
            val credential =
                GoogleAuthProvider.getCredential(
                    account.idToken!!,
                    null
                )
            // The callback itself is not a coroutine, so the Firebase sign-in is started in the
            // remembered scope.
            scope.launch {
                signInWithFirebase(
                    credential,
                    onAuthComplete,
                    onGeneralError
                )

            }


        } catch (e: ApiException) {
            // The exception is recorded here before the caller's onAuthError runs.
            Firebase.crashlytics.recordException(e)
            onAuthError(e)
        }
    }
}

/**
 * A preview overload with the same name as the screen but no parameters.
 */
@Preview
@Composable
fun SignInScreenOld() {
    // The theme is given no content, so this preview shows an empty themed area.
    RizzTheme {
    }
}
