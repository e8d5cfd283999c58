/*
 * Runs text recognition on a screenshot and, when text is found, stores the screenshot and its
 * text under the history entry, then generates and publishes replies. Progress is signalled
 * through the ocring and generating flags, which both paths clear at their end. Any failure,
 * including a blank OCR result, falls into the one catch block, which logs it and posts a single
 * error reply.
 */
package com.dortevio.rizz.viewmodels

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.mlkit.vision.common.InputImage
import com.dortevio.rizz.MainActivity
import com.dortevio.rizz.R
import com.dortevio.rizz.data.model.ReplyItem
import com.dortevio.rizz.database.entity.History
import com.dortevio.rizz.database.entity.HistoryImage
import com.dortevio.rizz.utilities.FileUtils
import com.dortevio.rizz.utilities.performOCR
import org.json.JSONObject
import java.io.IOException
import java.util.UUID

suspend fun StateViewModel.processScreenshotJob(
    inputImage: InputImage,
    bitmap: Bitmap,
    context: Context,
    uri: Uri,
    historyEntry: History,
    currentTime: Long
) {
    try {
        // The blocks are joined one per line, and the same joined text is stored again in the
        // image row below.
        val textBlocks = performOCR(inputImage, bitmap)
        ocrText = textBlocks.joinToString("\n")
        // A blank OCR result (no readable text, or OCR failed) is reported and ends in the error
        // reply below; nothing is saved or generated.
        if (ocrText.isNullOrBlank()) {
            var eventObj = JSONObject()
            eventObj.put("errorObject", "ocrText: ${ocrText}, ocrText isNull = ${ocrText == null}")
            MainActivity.stateViewModel?.mixpanel?.track("Error processScreenshot ocrText empty or null", eventObj)
            throw IOException("no text read from the screenshot")
        }
        // This switches the flags from the OCR phase to the generation phase before the file copy
        // and the reply request start.
        _ocring.postValue(false)
        _generating.postValue(true)
        // One UUID both names the copied file and fills the image row's first field, which links
        // the two.
        val uniqueFilename = UUID.randomUUID()
        val screenshotPath = FileUtils.inputStreamToFile(context, uri, uniqueFilename.toString())
        val historyImageEntry = HistoryImage(uniqueFilename, historyEntry.id, screenshotPath, textBlocks.joinToString("\n"), currentTime, currentTime)
        // The history row is inserted before its image row, and before replies are requested for
        // its id.
        historyDao?.insert(historyEntry)
        historyImageDao?.insert(historyImageEntry)
        val replies = generateReply(context, true, true, historyEntry.id)
        updateReplies(replies, historyEntry.id);
        _generating.postValue(false)
        saveScreenshot(context)
    } catch (e: Exception) {
        var eventObj = JSONObject()
        eventObj.put("errorObject", e.stackTraceToString())
        MainActivity.stateViewModel?.mixpanel?.track("Error processScreenshot CoroutineScope", eventObj)
        Firebase.crashlytics.recordException(e)
        val rizzImageErrorMessage = context.getString(R.string.rizz_image_error_message_us)
        // The localized error message is shown to the entry as a single reply.
        val replies = listOf(ReplyItem(rizzImageErrorMessage, "", "", true, false))
        updateReplies(replies, historyEntry.id)
        setImageProcessingError(true)
        _ocring.postValue(false)
        _generating.postValue(false)
    }
}
