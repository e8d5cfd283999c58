/*
 * Checks Google sign-in end to end under Robolectric. The app starts at its sign-in dialog, the
 * Google button's activity result is injected by hand, and the outcome is read from the screen and
 * from the tokens BackendStandIn recorded. Success must reach history and survive recreating the
 * activity, while cancelling must leave the dialog showing an error.
 */
package com.dortevio.rizz

import android.app.Activity
import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val host = AppHost()
    /**
     * Three dot-separated parts with a base64url JSON payload naming a subject and an email, the
     * shape of a Google ID token; the test only checks that this exact string reaches the backend.
     */
    private val idToken = "e30." + Base64.getUrlEncoder().withoutPadding()
        .encodeToString("""{"sub":"g-42","email":"sam@example.com"}""".toByteArray()) + ".sig"

    // the frames the closing screen asks for run now: Compose's frame dispatcher outlives the test
    @After fun stop() { host.stop(); host.settle() }

    // past onboarding and the loading step; one intro video left, so the gate runs on the fetched config
    @Before fun toSignIn() {
        // commit() writes these values before launch, so the app reads them at startup.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit().putInt("introVideoPlayCounter", 2)
            .putString("onboardingScreenFinishedPref", "true").putString("immediate", "false").commit()
        host.launch().playVideo()
        assertTrue(host.activity.getString(R.string.skip_and_continue) in host.texts())
    }

    /** Taps the Google button; the device's sign-in activity answers with [result]. */
    private fun signIn(resultCode: Int, result: Intent?) {
        host.click("Google logo")
        val started = shadowOf(host.activity).nextStartedActivityForResult
        shadowOf(host.activity).receiveResult(started.intent, resultCode, result)
        host.settle()
    }

    @Test fun signsInWithGoogleAndStaysSignedIn() {
        signIn(Activity.RESULT_OK, Intent().putExtra("idToken", idToken))
        assertEquals(listOf(idToken), host.backend.device("a1b2c3d4e5f60718")!!.googleTokens)
        val history = host.activity.getString(R.string.tab_pickup_lines)
        assertTrue(history in host.texts())
        // Destroying the activity and launching it anew still shows history, so the signed-in
        // state outlives the activity.
        host.controller.pause().stop().destroy()
        host.launch()
        assertTrue(history in host.texts())
    }

    @Test fun cancelledSignInStaysWithTheDialog() {
        signIn(Activity.RESULT_CANCELED, null)
        assertTrue(host.activity.getString(R.string.skip_and_continue) in host.texts())
        assertEquals("Google error while signing", host.dialogTexts().first())
    }
}
