/*
 * Copies the content behind a Uri into the app cache directory, names the copy after the Uri's
 * display name, and returns the new file. A second copy with the same name overwrites the earlier
 * file.
 */
package com.dortevio.rizz.utilities

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.io.copyTo

class UriToFile {
    @SuppressLint("SuspiciousIndentation")
    fun getImageBody(context: Context, imageUri: Uri): File{
        val file = cacheFileFor(context.cacheDir, context.contentResolver.getFileName(imageUri))
        val parcelFileDescriptor = context.contentResolver.openFileDescriptor(imageUri, "r", null)
        val inputStream = FileInputStream(parcelFileDescriptor?.fileDescriptor)
        val outputStream = FileOutputStream(file)
        // The nested use blocks close the output stream, the input stream and the descriptor in
        // that order, even if the copy throws.
        parcelFileDescriptor.use { inputStream.use { input -> outputStream.use { output -> input.copyTo(output) } } }
        return file
    }

    private fun cacheFileFor(dir: File, displayName: String): File {
        // File(displayName).name keeps only the last path segment. The canonical check then
        // rejects names like ".." that would resolve outside the cache directory.
        val file = File(dir, File(displayName).name)
        if (file.canonicalFile.parentFile != dir.canonicalFile) {
            throw IllegalArgumentException("Invalid file name: $displayName")
        }
        return file
    }

    @SuppressLint("Range")
    fun ContentResolver.getFileName(uri: Uri) = this.query(uri, null, null, null, null)?.use {
        it.moveToFirst()
        it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))

    }.orEmpty()
}
