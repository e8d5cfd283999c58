/*
 * Draws a chat screenshot, picks it through the upload button and checks the replies
 * BackendStandIn builds from the text read off the image, then the mode switch, copying and the
 * history entry. Other tests cover an image with no text and a backend with no credits. host is a
 * var so a test can replace it with one built on a different backend before starting.
 */
package com.dortevio.rizz

import android.content.ClipboardManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.dortevio.rizz.stubs.backend.BackendStandIn
import com.dortevio.rizz.utilities.generationModeId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenshotRepliesTest {
    private var host = AppHost()
    private val app get() = RuntimeEnvironment.getApplication()
    private val deviceId = "a1b2c3d4e5f60718"

    @After fun stop() = host.stop()

    // A fresh process (no mode chosen yet) whose gate goes to history: intro seen, onboarding done,
    // no immediate paywall, sign-in suspended.
    private fun start() {
        // Clears any mode left from an earlier test, so the first replies come in the default 😏
        // mode.
        generationModeId = null
        host.launchAtHistory("authSuspendPref")
    }

    // A chat screenshot: their bubble on the left, mine on the right.
    private fun screenshot(theirs: String, mine: String): File {
        // Their text starts at x 70 inside the left bubble; mine is right aligned at x 1010 inside
        // the right bubble.
        val bitmap = Bitmap.createBitmap(1080, 800, Bitmap.Config.ARGB_8888)
        val text = Paint().apply { textSize = 60f; color = Color.rgb(20, 20, 20); isAntiAlias = true }
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            drawRoundRect(30f, 100f, 760f, 260f, 50f, 50f, Paint().apply { color = Color.rgb(232, 232, 236) })
            drawText(theirs, 70f, 200f, text)
            drawRoundRect(420f, 460f, 1050f, 620f, 50f, 50f, Paint().apply { color = Color.rgb(205, 228, 255) })
            drawText(mine, 1010f, 560f, text.apply { textAlign = Paint.Align.RIGHT })
        }
        // Saved as chat.png in filesDir, overwritten on each call.
        return File(app.filesDir, "chat.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    @Test fun repliesFromAScreenshot() {
        start()
        host.click("Upload Screenshot")
        host.pickImage(screenshot("Do you like pizza?", "Maybe a little"))
        // the stand-in replies to their message as read by OCR
        host.waitFor(60) { host.texts().count { "pizza" in it && it.endsWith("😏") } == 3 }
        // Only their message is answered; my own line never shows up in a reply.
        assertFalse(host.texts().any { "little" in it })
        // The screenshot reaches the backend's record for this device.
        host.waitFor(60) { host.backend.device(deviceId)!!.screenshots.isNotEmpty() }

        // Clicks only the exact mode button, not the replies that end in the same emoji.
        host.clickExactly("😏")
        host.click("Funny")
        host.waitFor(60) { host.texts().count { "pizza" in it && it.endsWith("😂") } == 3 }

        val reply = host.texts().first { "pizza" in it }
        host.click(reply)
        assertEquals(reply, app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        assertTrue(app.getString(R.string.rizz_text_copied_toast) in host.texts())
        assertTrue(app.getString(R.string.rating_screen_title) in host.texts())
        // The copy is reported to the backend exactly once.
        host.waitFor(60) { host.backend.device(deviceId)!!.copied.size == 1 }

        host.click("Back")
        assertTrue("image history" in host.texts())
        // Both rounds of three are stored on the one history entry, giving 6 replies.
        assertEquals(6, MainActivity.stateViewModel!!.combinedHistoryLiveData!!.value!!.single().replies.size)
    }

    @Test fun pictureWithoutTextGivesTheErrorReply() {
        start()
        host.click("Upload Screenshot")
        host.pickImage(screenshot("", ""))
        host.waitFor(60) { app.getString(R.string.rizz_image_error_message_us) in host.texts() }
        // When no text is found, the mode buttons stay disabled.
        assertFalse(host.enabled("Flirty"))
    }

    @Test fun noCreditsOpensThePaywallInsteadOfThePicker() {
        // Stops the default backend before a new host with no credits takes its place.
        host.backend.stop()
        host = AppHost(BackendStandIn(freeQuantity = 0))
        start()
        // Waits until credits are enabled, so the tap meets the credit check.
        host.waitFor(60) { MainActivity.stateViewModel!!.backendCreditsEnabled.value == true }
        host.click("Upload Screenshot")
        // No picker was started.
        assertNull(shadowOf(host.activity).nextStartedActivityForResult)
        assertTrue(app.getString(R.string.paywall_screen_title) in host.texts())
    }
}
