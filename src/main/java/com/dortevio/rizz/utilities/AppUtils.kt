package com.dortevio.rizz.utilities

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.dortevio.rizz.data.response.PickupLinesResponse
import java.io.IOException

fun decodeBitmap(contentResolver: ContentResolver, uri: Uri): Bitmap =
    contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
        ?: throw IOException("Cannot decode image $uri")

fun getPickupLines(): PickupLinesResponse = pickupLines

fun getStatusBarHeightInDp(): Int = statusBarHeightInDp

// Runs block on the main thread once ms have passed.
fun initTimer(ms: Long, block: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(block, ms)
}

// A subscription (any activeSubId but "none") unlocks the paid tier.
fun isUnlocked(): Boolean = activeSubId != "none"
