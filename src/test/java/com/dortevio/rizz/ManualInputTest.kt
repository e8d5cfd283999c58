/*
 * Types a conversation into the manual input screen, asks for replies in two modes, copies one,
 * runs out of the six free replies set on BackendStandIn, and reopens the saved conversation from
 * history. texts() settles before reading the screen, and replies() picks out the generated
 * replies by the word they share with their message and by the Funny emoji.
 */
package com.dortevio.rizz

import android.content.ClipboardManager
import com.dortevio.rizz.stubs.backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ManualInputTest {
    /**
     * With freeQuantity 6, two rounds of three replies use up the free replies, so the next
     * request meets the paywall.
     */
    private val host = AppHost(BackendStandIn(freeQuantity = 6))

    @After fun stop() = host.stop()

    /**
     * Settles first so the text read reflects the latest taps.
     */
    private fun texts(): List<String> = host.settle().let { host.texts() }
    /**
     * A reply counts only when it carries the hiking word from their message and the Funny mode
     * emoji.
     */
    private fun replies() = texts().filter { "hiking" in it && "😂" in it }

    @Test fun typedConversationGetsRepliesAndReopensFromHistory() {
        // past the intro video, onboarding, loading and sign-in: the gate opens the history
        host.launchAtHistory("authSuspendPref")
        host.click("Type the chat")
        val bubble = host.activity.getString(R.string.manual_input_info_bubble)
        assertTrue(bubble in texts())
        host.type("Enter their name", "Ana")
        host.type("My message", "hi there")
        host.type("Their message", "Do you like hiking?")
        // The field is found by its current text, "hi there", and typing replaces my message with
        // "hey you".
        host.type("hi there", "hey you")
        assertFalse(bubble in texts())
        // the mode button moves from the first mode to the next, and the replies follow it
        host.click("😏")
        host.click("Funny")
        host.settle(2000)
        val first = replies()
        assertEquals(3, first.size)
        host.click("Funny")
        host.settle(2000)
        // A second round adds the same three replies again, so the list holds six.
        assertEquals(first + first, replies())
        host.click(first[0])
        assertEquals(first[0], host.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        // the stand-in's 6 free replies are used up: the button opens the paywall sheet
        host.click("Unlock more")
        assertTrue(host.activity.getString(R.string.paywall_screen_title) in texts())
        // back: the conversation is in the history
        host.click("Back")
        assertTrue("Ana" in texts())
        host.click("Ana")
        host.settle(1000)
        // The reopened fields list my edited message first and their message second.
        assertEquals(listOf("hey you", "Do you like hiking?"), host.fields().take(2))
        assertEquals(first + first, replies())
    }
}
