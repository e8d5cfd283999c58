// Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common): holds the picked image's bytes
// for the text recognition stand-in.
package com.google.mlkit.vision.common

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.IOException

/**
 * Holds only bytes and size; the real class also carries rotation and image format.
 */
class InputImage private constructor(internal val bytes: ByteArray, val width: Int, val height: Int) {
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun fromFilePath(context: Context, uri: Uri): InputImage {
            val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                ?: throw IOException("Cannot open $uri")
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
            return InputImage(bytes, bounds.outWidth, bounds.outHeight)
        }
    }
}
