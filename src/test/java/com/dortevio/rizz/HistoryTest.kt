/*
 * Seeds the Room tables with one screenshot history and one typed conversation, then walks the
 * history screen: opening each entry, deleting the screenshot entry and checking that its rows,
 * its reply and its image file are gone, and following the buttons to manual input, pickup lines,
 * settings and the image picker. Database work runs on a separate thread that is joined before
 * going on. Waits poll the screen, because the rows reach it asynchronously.
 */
package com.dortevio.rizz

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.dortevio.rizz.database.entity.History
import com.dortevio.rizz.database.entity.HistoryConvo
import com.dortevio.rizz.database.entity.HistoryImage
import com.dortevio.rizz.database.entity.HistoryReply
import com.dortevio.rizz.database.entity.HistoryType
import com.dortevio.rizz.database.entity.WhoSaid
import com.dortevio.rizz.utilities.longToPrettyDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private val host = AppHost()

    @After fun stop() = host.stop()

    @Test fun historyListsOpensDeletesAndLeadsToTheOtherScreens() {
        val app = RuntimeEnvironment.getApplication()
        host.launchAtHistory()
        val state = MainActivity.stateViewModel!!
        // Writes a 4 by 4 PNG into the app's private Images directory (mode 0) and returns the
        // file, so deletion can be checked on disk.
        fun png(name: String) = File(app.getDir("Images", 0), name).apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val file = png("shot.png")
        // The two entries get different time values; only the convo's, 2_000_000L, is checked as a
        // formatted date in the list.
        val shot = History(UUID.randomUUID(), 1_000_000L, 1_000_000L, historyType = HistoryType.SCREENSHOT)
        val convo = History(UUID.randomUUID(), 2_000_000L, 2_000_000L, historyType = HistoryType.CONVO)
        // Every reply is chargeable and is neither copied, deleted nor an error.
        fun reply(h: History, text: String) = HistoryReply(UUID.randomUUID(), h.id, text, 0, 0, copied = false, deleted = false, isChargeable = true, isError = false)
        // The DAOs are called off the main thread, and the join makes sure the rows exist before
        // the wait starts.
        bg {
            state.historyDao!!.insert(shot, convo)
            state.historyImageDao!!.insert(HistoryImage(UUID.randomUUID(), shot.id, Uri.fromFile(file), "hey", 0, 0))
            state.historyConvoDao!!.insert(HistoryConvo(UUID.randomUUID(), convo.id, 0, 0, who = WhoSaid.them, what = "Fancy a coffee?", order = 0))
            state.historyReplyDao!!.insert(reply(shot, "Image reply"), reply(convo, "Convo reply"))
        }
        // Room hands the rows to the screen from its own threads
        host.waitFor(20) { "Fancy a coffee?" in host.texts() }
        // The screenshot entry shows as "image history", the convo as its first message, and its
        // date is formatted with longToPrettyDate.
        assertTrue(host.texts().containsAll(listOf("image history", "Fancy a coffee?", longToPrettyDate(2_000_000L, app))))

        host.click("image history")
        // Opening the screenshot entry shows its saved reply in place of the upload button.
        assertTrue("Image reply" in host.texts() && "Upload Screenshot" !in host.texts())
        back()
        host.click("Fancy a coffee?")
        // The convo reopens with its reply and with its message back in an editable field.
        assertTrue("Convo reply" in host.texts() && "Fancy a coffee?" in host.fields())
        back()

        host.click("delete history item")
        assertEquals(app.getString(R.string.delete_history_item_dialog_text), host.dialogTexts().first())
        // Cancel keeps both entries, so two delete buttons remain.
        host.clickLast("Cancel", inDialog = true)
        assertEquals(2, host.texts().count { it == "delete history item" })
        host.click("delete history item")
        host.clickLast("Confirm", inDialog = true)
        host.waitFor(20) { "image history" !in host.texts() }
        assertEquals(1, host.texts().count { it == "delete history item" })
        // Deleting the screenshot entry also removes its image file from disk.
        assertFalse(file.exists())
        bg {
            // Only the convo row is left; the image row and the screenshot's reply went with its
            // entry.
            assertEquals(listOf(convo), state.historyDao!!.getAll())
            assertEquals(emptyList<HistoryImage>(), state.historyImageDao!!.getAll())
            assertEquals(listOf("Convo reply"), state.historyReplyDao!!.getAll().map { it.text })
        }

        host.click(app.getString(R.string.show_manual_input_screen_button_text_v2))
        assertTrue(app.getString(R.string.manual_input_info_bubble) in host.texts())
        back()
        host.click(app.getString(R.string.tab_pickup_lines))
        assertTrue(host.texts().any { it.startsWith("Are you a parking ticket?") })
        back()
        host.click("Settings")
        assertTrue("Close Settings" in host.texts())
        host.click("Close Settings")

        host.click("Upload Screenshot")
        val picker = shadowOf(host.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // Answers the picker with a new PNG, as if the user had chosen it.
        shadowOf(host.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png("new.png"))))
        host.settle()
        assertTrue("Tap a reply to copy it" in host.texts() && "Upload Screenshot" !in host.texts())
    }

    /**
     * Runs the block on a new thread and joins it, so the work is finished before the caller goes
     * on.
     */
    private fun bg(block: () -> Unit) = Thread(block).apply { start(); join() }

    /**
     * Goes back and settles, so the previous screen is drawn before the next lookup.
     */
    private fun back() {
        host.activity.onBackPressedDispatcher.onBackPressed()
        host.settle()
    }
}
