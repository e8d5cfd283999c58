/*
 * Runs the app against BackendStandIn with no free replies and follows the bypass notification.
 * Launch must register a push token, send one app_open event and send an integrity token. Leaving
 * the immediate paywall schedules unique work that posts the notification, and tapping it reopens
 * the paywall with its close X. WorkManager is swapped for its synchronous test instance so the
 * scheduled work can run on demand.
 */
package com.dortevio.rizz.notifications

import android.app.NotificationManager
import android.content.Intent
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.dortevio.rizz.AppHost
import com.dortevio.rizz.stubs.backend.BackendStandIn
import com.dortevio.rizz.utilities.androidId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AutoCallsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var host: AppHost

    @After fun stop() = host.stop()

    @Test fun startReachesTheBackendAndTheBypassNotificationBringsBackThePaywallWithItsX() {
        // Set up before launch, so the app's WorkManager calls reach this test instance.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // an earlier config asked for the expanded paywall; onboarding is done
        app.getSharedPreferences("MyPrefs", 0).edit()
            .putString("expandedPaywall", "true").putString("onboardingScreenFinishedPref", "true").putString("authSuspendPref", "true").commit()
        // With freeQuantity 0 and a new device with no bonus, free left plus bonus is 0 + 0, so
        // the config sends expandedPaywall true; bypassNotification is enabled because the device
        // has not bypassed yet.
        host = AppHost(BackendStandIn(freeQuantity = 0)).launch()
        val device = host.backend.device(androidId!!)!!
        assertTrue(device.notifTokens.isNotEmpty())
        assertEquals(listOf("app_open"), device.events)
        assertTrue(device.integrityTokens.isNotEmpty())

        host.playVideo()
        host.settle()
        // paywallXAlwaysOn is false, so the paywall first shows without its close X.
        assertFalse("close paywall" in host.texts())

        // the user leaves the app on the immediate paywall: the bypass notification is scheduled
        host.controller.pause().stop()
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(NotificationScheduler.CHANNEL_ID).get().single()
        // Marking the delay as met runs the work at once on the synchronous executor, which posts
        // the notification checked next.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work.id)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("RIZZ UNLOCKED", shadowOf(notification).contentTitle) // the config's title

        // its tap brings the paywall back with its close X
        host.controller.newIntent(shadowOf(notification.contentIntent).savedIntent).restart().resume()
        host.settle()
        assertTrue("close paywall" in host.texts())
        // a notification naming an origin this version lacks changes nothing
        host.controller.newIntent(Intent().putExtra("NOTIFICATION_ORIGIN", "Unknown"))
        host.settle()
        assertTrue("close paywall" in host.texts())
    }
}
