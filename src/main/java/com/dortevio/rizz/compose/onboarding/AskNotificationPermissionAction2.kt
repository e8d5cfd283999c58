/*
 * Asks MainActivity.activity for notification permission; the safe call makes it a no-op when
 * there is no activity.
 */
package com.dortevio.rizz.compose.onboarding

import com.dortevio.rizz.MainActivity

private object AskNotificationPermissionAction2 : () -> Unit {
    override fun invoke() {
        MainActivity.activity?.askNotificationPermission()
    }
}
