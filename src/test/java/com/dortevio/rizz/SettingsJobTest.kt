/*
 * Drives the whole app through AppHost under Robolectric and checks what the settings sheet does
 * on both ends. It covers the language choice, which is stored in preferences and sent with
 * replies; the contact and share intents; data deletion when it succeeds and when it fails; and
 * the Venmo cash-out. Each test reaches history with start(), acts by tapping visible texts, and
 * checks screen texts, dialog texts and the per-device records BackendStandIn keeps. host.settle()
 * follows every action so the UI and its network calls finish before the next assertion.
 */
package com.dortevio.rizz

import android.content.Intent
import com.dortevio.rizz.utilities.generationModeId
import com.dortevio.rizz.utilities.language
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.net.URL
import java.util.Locale

// a phone's height: the settings sheet is taller than Robolectric's default screen
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {
    private val host = AppHost()
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("MyPrefs", 0)
    /**
     * The device id under which BackendStandIn files this app's requests; every
     * host.backend.device(id) lookup below depends on it.
     */
    private val id = "a1b2c3d4e5f60718"
    /**
     * Created when the test class is built, inside the app's Images directory; a successful
     * deletion must remove it and a failed one must keep it.
     */
    private val image = File(app.getDir("Images", 0), "shot.jpg").apply { writeText("jpg") }
    private val hi = "Do you like hiking?"

    // app statics outlive a test in this JVM: a mode chosen earlier would keep the new config's from showing
    @Before fun fresh() { generationModeId = null }
    @After fun stop() { host.stop(); host.settle() }

    // past the intro video, onboarding and loading, signed in: the gate reaches history
    private fun start() {
        host.launchAtHistory()
        host.settle()
    }

    private fun tap(text: String) { host.click(text); host.settle() }

    /**
     * Each call consumes the next activity the app started, so it must follow exactly the tap that
     * started it. The app's own intent is read from EXTRA_INTENT, where a chooser carries its
     * target, and the !! fails the test if there is none.
     */
    private fun sent(): Intent = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT)!!

    // a typed chat gets its replies, then back to history
    private fun reply() {
        tap("Type the chat")
        host.type("Their message", hi)
        tap("Flirty")
        tap("Back")
    }

    private fun deleteData() {
        tap("Settings")
        host.touch("Delete data")
        host.clickLast("Confirm", inDialog = true)
        host.settle()
    }

    @Test fun languageContactShareAndDataDeletion() {
        Locale.setDefault(Locale.GERMAN)
        start()
        assertEquals("German", language)
        tap("Settings")
        tap("Language")
        tap("Greek")
        assertEquals("Greek", prefs.getString("language", null))
        tap("Contact us")
        val mail = sent()
        assertEquals(app.getString(R.string.rizz_contact_us_email_title), mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(app.getString(R.string.rizz_contact_us_email_text, id, "2.1.7"), mail.getStringExtra(Intent.EXTRA_TEXT))
        tap("Share Rizz")
        // BackendStandIn builds its share text ending in ref_ plus the device's configId, so this
        // proves the shared text comes from the fetched config.
        assertTrue(sent().getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("ref_" + host.backend.device(id)!!.configId))
        tap("Close Settings")
        reply()
        // Exactly one entry: the single reply request carried the language picked in settings, not
        // the German default.
        assertEquals(listOf("Greek"), host.backend.device(id)!!.replyLanguages)
        deleteData()
        assertTrue(app.getString(R.string.rizz_data_deletion_success) in host.dialogTexts())
        host.clickLast("👍", inDialog = true)
        assertFalse(hi in host.texts())
        assertFalse(image.exists())
        assertEquals(null, host.backend.device(id))
    }

    @Test fun failedDeletionKeepsHistory() {
        start()
        reply()
        // With the server stopped, the deletion request cannot complete, so the app must show the
        // error and keep both the local history and the image.
        host.backend.stop()
        deleteData()
        assertTrue(app.getString(R.string.rizz_data_deletion_error) in host.dialogTexts())
        assertTrue(hi in host.texts())
        assertTrue(image.exists())
    }

    // the stand-in knows the device from before, with two friends referred: $10 unpaid
    @Test fun cashOutByVenmo() {
        (URL(host.backend.url + "get-android-config").openConnection()).run {
            // BackendStandIn creates a device record on its first request and getOrPut keeps it,
            // so the app's later config call cannot reset these referrals; 2 referrals at 5
            // dollars each give the $10 expected below.
            doOutput = true
            getOutputStream().use { it.write("""{"deviceId":"$id","existingReferrals":"2"}""".toByteArray()) }
            getInputStream().close()
        }
        start()
        val device = host.backend.device(id)!!
        // paid out elsewhere meanwhile: the stand-in refuses
        device.paidReferrals = device.referrals
        // Unpaid earnings are now (2 - 2) × 5 = 0, so BackendStandIn answers with success false.
        cashOut()
        assertTrue(app.getString(R.string.affiliate_cashout_failure_title) in host.dialogTexts())
        host.clickLast("👍", inDialog = true)
        device.paidReferrals = 0
        cashOut()
        assertTrue(app.getString(R.string.affiliate_cashout_success_body, "$10", "5550100", "sam") in host.dialogTexts())
        assertFalse(ShadowLog.getLogs().any { "5550100" in it.tag + it.msg })
        host.clickLast("👍", inDialog = true)
        tap("Settings")
        tap("Earn cash")
        // A successful cash-out sets paidReferrals to referrals in BackendStandIn, so nothing is
        // left unpaid and the Payout entry is gone.
        assertTrue("$0" in host.texts())
        assertFalse("Payout" in host.texts())
    }

    private fun cashOut() {
        tap("Settings")
        tap("Earn cash")
        tap("Payout")
        tap("Venmo")
        host.type("Phone number", "5550100", done = false)
        host.type("Username", "sam", done = false)
        host.clickLast("Cash out")
        host.settle()
    }
}
