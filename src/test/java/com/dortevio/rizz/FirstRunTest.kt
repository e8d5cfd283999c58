/*
 * Drives the app's first-run path through a launched host and checks both the screens shown and
 * the values written to the "MyPrefs" shared preferences. Tests seed or read keys such as
 * introVideoPlayCounter, onboardingScreenFinishedPref and immediate directly, so the gate's choice
 * can be set up before a launch and checked after it. Each test begins with a launch, and the host
 * is stopped after it.
 */
package com.dortevio.rizz

import android.Manifest
import com.dortevio.rizz.compose.navigation.Destinations
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirstRunTest {
    private val host = AppHost()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the preferences file the asserted keys live in; mode 0 is Context.MODE_PRIVATE.
     */
    private val prefs = app.getSharedPreferences("MyPrefs", 0)

    /**
     * True only when the resolved string is an exact entry among the texts on screen now, not a
     * substring of one.
     */
    private fun shows(id: Int) = app.getString(id) in host.texts()

    @After fun stop() = host.stop()

    @Test fun freshInstallRunsIntroOnboardingThenSignInAndASecondLaunchSkipsOnboarding() {
        host.launch().playVideo()
        host.click(app.getString(R.string.onboarding_choose_gender_screen_male_button))
        // The gender choice is stored with its surrounding double quotes, so the expected value
        // includes them.
        assertEquals("\"Male\"", prefs.getString("genderPref", null))
        // the review page (second) shows the pre-rating after half a second; a low score goes on to
        // notifications (last)
        host.settle()
        assertTrue(shows(R.string.rating_screen_title))
        host.click("Star")
        host.settle(2500)
        host.click(app.getString(R.string.onboarding_notification_screen_continue_button))
        // The continue button asks for exactly one permission, the notification one; single()
        // fails if more than one was requested.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(host.activity).lastRequestedPermission.requestedPermissions.single())
        assertEquals("true", prefs.getString("onboardingScreenFinishedPref", null))
        assertTrue(shows(R.string.sign_in_with_google_button))

        // The first activity is taken down fully, so the second launch starts again with only the
        // saved preferences.
        host.controller.pause().stop().destroy()
        host.launch().playVideo()
        // Each launch that plays the video adds one to the counter, so two launches give 2.
        assertEquals(2, prefs.getInt("introVideoPlayCounter", 0))
        assertTrue(shows(R.string.sign_in_with_google_button))
    }

    @Test fun atThePlayLimitOnboardingShowsWithoutVideoAndPastItIsSkipped() {
        // A counter already at 3 makes onboarding open at once, without the video.
        prefs.edit().putInt("introVideoPlayCounter", 3).commit()
        host.launch()
        assertTrue(shows(R.string.onboarding_choose_gender_screen_title))
        host.click(app.getString(R.string.onboarding_skip_button))
        assertTrue(shows(R.string.onboarding_review_screen_title))
        // Back from the review page returns to the intro video, as the next test also shows from
        // the first onboarding page.
        host.activity.onBackPressedDispatcher.onBackPressed()
        host.settle(1000)
        // Playing the video again from here leads past onboarding straight to sign-in.
        host.playVideo()
        assertTrue(shows(R.string.sign_in_with_google_button))
    }

    @Test fun backFromOnboardingShowsTheIntroVideoAndBackThereLeavesTheApp() {
        prefs.edit().putInt("introVideoPlayCounter", 3).commit()
        host.launch()
        host.activity.onBackPressedDispatcher.onBackPressed()
        host.settle(1000)
        // An empty text list marks the intro video screen.
        assertEquals(emptyList<String>(), host.texts())
        host.activity.onBackPressedDispatcher.onBackPressed()
        // A second back on the video finishes the activity rather than navigating.
        assertTrue(host.activity.isFinishing)
    }

    @Test fun loadingShowsRetryAfterAPaymentErrorAndRetryFetchesOffersAndMovesOn() {
        host.launch()
        // The view model is read from a nullable property on MainActivity; !! fails the test if it
        // is not set after launch.
        val state = MainActivity.stateViewModel!!
        // the offers failed to load: no immediate flag yet, payment error set (fetchOffers' onError)
        prefs.edit().remove("immediate").commit()
        state.setPaymentLoadingError(true)
        // Moves from the video to the loading screen, with the error already set, so loading shows
        // its error state.
        state.emitNavigationEvent(Destinations.IntroVideo, Destinations.Loading)
        host.settle()
        assertTrue(shows(R.string.loading_screen_retry_button) && shows(R.string.loading_screen_contact_us_button))
        host.click(app.getString(R.string.loading_screen_retry_button))
        // Retry fetches the offers again, and that writes the immediate flag.
        assertTrue(prefs.contains("immediate"))
        assertFalse(shows(R.string.loading_screen_retry_button))
        assertTrue(shows(R.string.sign_in_with_google_button))
    }
}
