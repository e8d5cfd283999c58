/*
 * Calls StateViewModel.generateReply against a local BackendStandIn that allows two free replies,
 * and checks that only charged replies raise the daily count, both in memory and under the dated
 * preferences key.
 */
package com.dortevio.rizz.viewmodels

import androidx.lifecycle.SavedStateHandle
import com.dortevio.rizz.api.ApiService
import com.dortevio.rizz.stubs.backend.BackendStandIn
import com.dortevio.rizz.utilities.API_ENDPOINT
import com.dortevio.rizz.utilities.androidId
import com.dortevio.rizz.utilities.numRepliesToday
import com.dortevio.rizz.utilities.yearMonthDay
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StateViewModelTest {
    private val backend = BackendStandIn(freeQuantity = 2)

    @Before fun start() { backend.start(); API_ENDPOINT = backend.url }
    @After fun stop() = backend.stop()

    @Test fun onlyChargeableRepliesAreCountedUnderTheKeyMainActivityReads() {
        val app = RuntimeEnvironment.getApplication()
        val state = StateViewModel(SavedStateHandle(), ApiService.create(), app)
        state.ocrText = "Me: hey\nThem: what are you doing this weekend?\n"
        androidId = "dev1"
        numRepliesToday = 0
        // The last Them: line ends in ?, so three replies come back. In REPLIES mode each reply is
        // charged while free replies remain: the first two use the week's 2, and the third finds 0
        // free and 0 bonus, so it is not charged.
        val replies = runBlocking { state.generateReply(app, true, false, null) }
        assertEquals(listOf(true, true, false), replies.map { it.isChargeable })
        assertEquals(2, numRepliesToday)
        assertEquals(2, app.getSharedPreferences("MyPrefs", 0).getInt("numRepliesToday_$yearMonthDay", 0))
    }
}
