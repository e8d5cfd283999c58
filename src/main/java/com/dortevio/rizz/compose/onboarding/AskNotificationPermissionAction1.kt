/*
 * Requests notification permission through MainActivity.activity, doing nothing when that
 * reference is null.
 */
package com.dortevio.rizz.compose.onboarding

import com.dortevio.rizz.MainActivity

private object AskNotificationPermissionAction1 : () -> Unit {
    override fun invoke() {
        MainActivity.activity?.askNotificationPermission()
    }
}
