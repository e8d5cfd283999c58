/*
 * Checks that a launch opens on the intro video, which shows no text, and that playing the video
 * hands over to the gender choice screen of onboarding.
 */
package com.dortevio.rizz

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val host = AppHost()

    @After fun stop() = host.stop()

    @Test fun gateMovesOnFromIntroVideo() {
        host.launch()
        // the intro video shows no text
        assertEquals(emptyList<String>(), host.texts())
        host.playVideo()
        assertTrue(host.activity.getString(R.string.onboarding_choose_gender_screen_title) in host.texts())
    }
}
