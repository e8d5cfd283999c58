/*
 * Opens the pickup lines screen from history, steps through the four lines, copies one, and checks
 * that the place is kept over a relaunch and clamped when the list shrinks. The other tests drive
 * the rating question shown after a copy: five stars lead to one review request, counted from
 * PlayCore log entries, and a lower score leads to none. pickupLines is a shared top-level value,
 * read to wait for the lines to load and replaced to shrink them.
 */
package com.dortevio.rizz

import android.content.ClipboardManager
import com.dortevio.rizz.utilities.pickupLines
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PickupLinesTest {
    private val host = AppHost()

    @After fun stop() = host.stop()

    /**
     * Matches a substring, unlike the exact texts lookups elsewhere, so a line can be found by a
     * part of it.
     */
    private fun shows(text: String) = host.texts().any { text in it }

    /**
     * Each review request leaves one log entry under this tag.
     */
    private fun reviews() = ShadowLog.getLogsForTag("PlayCore").size

    // from the start to history (video played, onboarding done, signed in, no immediate paywall), then the pickup lines button
    private fun openPickupLines(relaunch: Boolean = false) {
        if (relaunch) { host.controller.pause().stop().destroy(); host.launch() } else host.launchAtHistory()
        // Waits until the four lines have loaded and history shows the button.
        host.waitFor(40) { pickupLines.lines?.size == 4 && shows("Pickup lines") } // the stand-in's four lines
        host.click("Pickup lines")
    }

    @Test fun stepsThroughLinesCopiesOneAndKeepsThePlace() {
        openPickupLines()
        assertTrue(shows("fine written all over you"))
        // With four lines, previous from index 0 wraps to index 3; three steps on reach index 2
        // and one back index 1, the line that is copied.
        host.click("previous pickup")
        assertTrue(shows("Eiffel for you"))
        repeat(3) { host.click("Give me more") }
        assertTrue(shows("Wi-Fi"))
        host.click("previous pickup")
        host.click("lost in your eyes")
        val clipboard = host.activity.getSystemService(ClipboardManager::class.java)
        assertEquals("Do you have a map? I keep getting lost in your eyes.", clipboard!!.primaryClip!!.getItemAt(0).text)
        assertTrue(shows("Copied to clipboard"))
        // After the relaunch the screen opens on the line last shown.
        openPickupLines(relaunch = true)
        assertTrue(shows("lost in your eyes"))
        // a new config shrank the list below the place: back goes to its last line
        repeat(2) { host.click("Give me more") }
        // From place 3 with one line left, previous falls back to index 0, the only line.
        pickupLines = pickupLines.copy(lines = pickupLines.lines!!.take(1))
        host.click("previous pickup")
        assertTrue(shows("fine written all over you"))
        host.click("Back")
        assertTrue(shows("Pickup lines"))
    }

    @Test fun fiveStarsStartTheReviewAndTheQuestionComesOnce() {
        openPickupLines()
        host.click("fine written")
        assertTrue(shows("Enjoying Rizz?"))
        host.settle(3000) // the copied toast has gone
        // The fifth star, index 4, is the score that leads to the review.
        host.click("Star", 4)
        host.click("Star", 4) // a second tap within the two seconds
        host.settle(2000)
        assertTrue(shows("Thanks for your rating!"))
        assertFalse(shows("Enjoying Rizz?"))
        host.waitFor(40) { reviews() > 0 }
        host.settle()
        // The double tap asked for the review only once.
        assertEquals(1, reviews())
        openPickupLines(relaunch = true)
        host.click("fine written")
        // Once answered, the question is not asked again after a relaunch.
        assertFalse(shows("Enjoying Rizz?"))
    }

    @Test fun aLowerScoreSkipsTheReview() {
        openPickupLines()
        host.click("fine written")
        host.settle(3000)
        host.click("Star", 3)
        host.settle(2000)
        assertTrue(shows("Thanks for your rating!"))
        assertEquals(0, reviews())
    }
}
