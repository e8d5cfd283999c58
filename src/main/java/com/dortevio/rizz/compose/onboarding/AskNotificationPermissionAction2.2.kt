package com.dortevio.rizz.compose.onboarding

import com.dortevio.rizz.MainActivity

/** Asks for the notification permission through the current activity, if any. */
object AskNotificationPermissionAction2 : Function0<Unit> {
    override fun invoke() {
        // When getActivity() returns null, the request is skipped with no error or retry.
        MainActivity.Companion.getActivity()?.askNotificationPermission()
    }
}
