/*
 * Opens the terms page by parsing a fixed address into a Uri and handing it, with a browser color
 * resource, to openURL.
 */
package com.dortevio.rizz.compose.paywall

import android.content.Context
import android.net.Uri
import com.dortevio.rizz.R
import com.dortevio.rizz.compose.navigation.openURL

class OpenTermsAction(private val context: Context) : () -> Unit {
    override operator fun invoke() {
        val url = Uri.parse("https://vendor.example/terms")
        openURL(context, url, R.color.browser_black)
    }
}
