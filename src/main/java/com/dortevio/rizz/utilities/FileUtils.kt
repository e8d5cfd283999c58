package com.dortevio.rizz.utilities

import android.content.Context
import android.net.Uri
import android.util.Log
import java.io.File
import java.io.FileOutputStream

class FileUtils {
    companion object {
        val TAG = "RIZZ-FILE-UTILS"
        val imageDirectory = "Images"
        /**
         * Copies the content at uri into the app-private "Images" folder as fileName, replacing
         * any file of that name, and returns a file Uri for the copy.
         */
        fun inputStreamToFile(
            context: Context,
            uri: Uri,
            fileName: String
        ): Uri {
            // open the input stream using the content resolver
            context.contentResolver.openInputStream(uri).use { input ->
                // get a reference to the output file in the internal storage directory
                val outputFile = File(context.getDir(imageDirectory, Context.MODE_PRIVATE), fileName)
                // open the output stream to write to the output file
                FileOutputStream(outputFile).use { output ->
                    // create a buffer to read from the input stream
                    val buffer = ByteArray(4 * 1024) // 4kb
                    var read: Int
                    // read from the input stream into the buffer and write to the output file
                    read = input?.read(buffer) ?: -1
                    // A null input stream reads as -1 straight away, so the copy is left as an
                    // empty file.
                    while (read != -1) {
                        // Only the bytes just read are written, so a short final chunk does not
                        // carry over stale bytes from the previous one.
                        output.write(buffer, 0, read)
                        read = input?.read(buffer) ?: -1 // -1 if there is no input stream
                    }
                    // flush the output stream to ensure all data is written to the file
                    output.flush()
                    // return the URI of the output file
                    return Uri.fromFile(outputFile)
                }
            }
        }

        fun deleteAllImages(context: Context) {
            // Get the image folder
            val folder = context.getDir(imageDirectory, Context.MODE_PRIVATE)

            // getDir creates the folder if it is absent, so this delete always starts from an
            // existing folder.
            folder.deleteRecursively()

            if (folder.exists()) {
                if (folder.deleteRecursively()) {
                    Log.d(TAG, "Folder successfully deleted.")
                } else {
                    Log.d(TAG, "Failed to delete the folder.")
                }
            } else {
                Log.d(TAG, "Folder not found.")
            }
        }

        /**
         * A null uri is ignored; uri.path must be non-null or the !! throws.
         */
        fun deleteFile(uri: Uri?) {
            if (uri != null) {
                val file = File(uri.path!!)
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }
}
