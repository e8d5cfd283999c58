package com.dortevio.rizz.compose.onboarding

import com.dortevio.rizz.MainActivity

/** Asks for the notification permission through the current activity, if any. */
object AskNotificationPermissionAction : Function0<Unit> {
    override fun invoke() {
        // When MainActivity.activity is null, the request is skipped with no error or retry.
        MainActivity.activity?.askNotificationPermission()
    }
}
