package com.dortevio.rizz.api

import com.dortevio.rizz.data.request.AndroidConfigRequest
import com.dortevio.rizz.data.request.GenerateReplyRequest
import com.dortevio.rizz.stubs.backend.BackendStandIn
import com.dortevio.rizz.utilities.API_ENDPOINT
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class ApiServiceTest {
    private val backend = BackendStandIn()
    private val api by lazy { ApiService.create() }

    @Before fun start() { backend.start(); API_ENDPOINT = backend.url }
    @After fun stop() = backend.stop()

    private fun config() = runBlocking {
        api.getAndroidConfig(AndroidConfigRequest("dev1", "android", "1.0.0", "2.1.7", "", "", "49", "", "0", "0", "0"))
    }

    private fun reply(ocrText: String) = runBlocking {
        api.generateReply(GenerateReplyRequest("dev1", "android", "1.0.0", "2.1.7", "", "", "49", "", null, ocrText,
            "manual_android", "", "true", "test", "1", "none", "10", "WEEK", "0", "0", "0", "0", "0", "en-US", "flirty"))
    }

    @Test fun repliesToLastMessageAreChargedAgainstFreeCredits() {
        val before = config()
        val res = reply("Me: hey\nThem: what are you doing this weekend?\n")
        assertTrue(res.success)
        assertTrue(res.replies.size > 1)
        assertTrue(res.replies.all { "weekend" in it.text })
        val charged = res.replies.count { it.isChargeable == true }
        assertTrue(charged > 0)
        val after = config()
        assertEquals(before.configId, after.configId)
        assertEquals(before.backendManagedCredits!!.freeLeft - charged, after.backendManagedCredits!!.freeLeft)
    }

    @Test fun conversationWithoutTheirMessageGivesNoReplies() {
        val res = reply("missing")
        assertFalse(res.success)
        assertTrue(res.replies.isEmpty())
    }
}
