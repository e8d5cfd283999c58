/*
 * Opens the fixed terms address through openURL, tinted with browser_black; unlike the other
 * actions it is public and holds a Context.
 */
package com.dortevio.rizz.compose.paywall

import android.content.Context
import android.net.Uri
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.navigation.openURL

class TermsAction(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        openURL(context, Uri.parse("https://paywall-app.example/terms"), R.color.browser_black)
    }
}
