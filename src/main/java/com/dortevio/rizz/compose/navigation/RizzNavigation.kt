/*
 * Opens a URI in a Custom Tab whose toolbar and navigation bar share one theme color, and reports
 * any failure to Crashlytics instead of throwing.
 */
package com.dortevio.rizz.compose.navigation

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

fun openURL(
    context: Context, uri: Uri, themeColorResId: Int
) {
    // An unknown color id or a device with no browser to handle the tab throws here; the catch
    // records it and the call returns without opening anything.
    try {
        val toolbarColor = ContextCompat.getColor(context, themeColorResId)
        val intent: CustomTabsIntent = CustomTabsIntent.Builder()
            .setDefaultColorSchemeParams(
                CustomTabColorSchemeParams.Builder().setToolbarColor(toolbarColor)
                    .setNavigationBarColor(toolbarColor)
                    .build()
            )
            .setUrlBarHidingEnabled(false)
            .build()
        intent.launchUrl(context, uri)
    } catch (e: Exception) {
        Firebase.crashlytics.recordException(e)
    }
}
