/*
 * Calls askNotificationPermission on the current MainActivity, if one is set; otherwise it does
 * nothing.
 */
package com.dortevio.rizz.compose.onboarding

import com.dortevio.rizz.MainActivity

private object AskNotificationPermissionAction3 : () -> Unit {
    override fun invoke() {
        MainActivity.activity?.askNotificationPermission()
    }
}
