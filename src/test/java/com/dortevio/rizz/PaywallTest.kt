/*
 * Checks the expanded paywall against BackendStandIn with no free replies; the test seeds a
 * signed-in, onboarded user so that the gate shows the paywall after the intro video. An unpaid
 * purchase or restore leaves activeSubId at "none", while a purchase first marked paid sets it to
 * "unlimited" and leads to the history screen.
 */
package com.dortevio.rizz

import com.dortevio.rizz.stubs.backend.BackendStandIn
import com.dortevio.rizz.utilities.activeSubId
import com.revenuecat.purchases.Purchases
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PaywallTest {
    // no free tier: the backend asks for the expanded paywall and leaves no credits
    private val host = AppHost(BackendStandIn(freeQuantity = 0, paywallXAlwaysOn = true))

    @After fun stop() = host.stop()

    // a signed-in user whose earlier config set the expanded paywall; after the intro video the gate shows it
    private fun openPaywall() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit().putString("onboardingScreenFinishedPref", "true")
            .putString("expandedPaywall", "true").putString("tokenString", "google-token").commit()
        host.launch().playVideo()
    }

    private fun s(id: Int) = host.activity.getString(id)

    @Test fun unpaidPurchaseAndRestoreKeepAccessOffAndNoCreditsOpenTheSheet() {
        openPaywall()
        // The paywall lists the weekly and the yearly price with their durations.
        assertTrue(host.texts().containsAll(listOf("$6.99", s(R.string.paywall_subscription_duration_week), "$39.99", s(R.string.paywall_subscription_duration_year))))
        host.click(s(R.string.paywall_immediate_unlock_button_trial))
        host.click("Restore")
        // Neither the purchase nor the restore granted access.
        assertEquals("none", activeSubId)
        assertTrue(s(R.string.paywall_immediate_title) in host.texts())
        // The backend's record for this device ends with the trial offer, the last one shown.
        assertEquals("immediate.trial", host.backend.device("a1b2c3d4e5f60718")!!.offerings.last())
        host.click("close paywall")
        // With no credits, upload opens the paywall sheet instead of the picker.
        host.click("Upload Screenshot")
        assertEquals("none", activeSubId)
        assertTrue(host.texts().containsAll(listOf(s(R.string.paywall_screen_title), "$39.99", "Restore Purchase")))
    }

    @Test fun purchaseMarkedPaidByTheTestGrantsAccess() {
        openPaywall()
        // The yearly product is marked paid before the tap, so the purchase completes.
        Purchases.sharedInstance.markPaidForTest("unlimited.replies.yearly")
        host.click(s(R.string.paywall_immediate_unlock_button_trial))
        assertEquals("unlimited", activeSubId)
        assertTrue("Upload Screenshot" in host.texts())
    }
}
