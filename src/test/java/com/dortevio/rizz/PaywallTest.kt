package com.dortevio.rizz

import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaywallTest {
    private val host = AppHost()
    @After fun stop() = host.stop()
    @Test fun a() { host.freshUiDispatcher().launch(); println("T1 " + host.texts()); host.playVideo(); println("T2 " + host.texts()) }
    @Test fun b() { host.freshUiDispatcher().launch(); println("T1 " + host.texts()); host.playVideo(); println("T2 " + host.texts()) }
}
