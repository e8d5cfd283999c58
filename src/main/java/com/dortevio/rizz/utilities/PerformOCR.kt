/*
 * Runs ML Kit Latin text recognition and turns each recognised text block into one string. That
 * string holds the block's bounds, colours sampled from the bitmap, and the text. The calling
 * thread blocks on a latch until the success or failure listener fires; those listeners are
 * delivered on the main thread by default, so this must not be called from it. The bitmap must
 * share the image's pixel coordinates, since corner points index straight into it. On failure the
 * error is reported, the image-processing error flag is set, and an empty array is returned.
 */
package com.dortevio.rizz.utilities

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.dortevio.rizz.MainActivity
import org.json.JSONObject
import java.util.concurrent.CountDownLatch

fun performOCR(image: InputImage, bitmap: Bitmap): Array<String> {
    val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
    var textArray: Array<String> = arrayOf()
    // Counted down exactly once, by whichever listener runs, which releases the await below.
    val latch = CountDownLatch(1)
    recognizer.process(image)
        .addOnSuccessListener { visionText ->
            for (blockIndex in visionText.textBlocks.indices) {
                val block = visionText.textBlocks[blockIndex]
                val blockText = block.text
                val blockCornerPoints = block.cornerPoints

                // A missing bounding box makes each side print as "null" in the entry.
                val bottom = block.boundingBox?.bottom
                val left = block.boundingBox?.left
                val right = block.boundingBox?.right
                val top = block.boundingBox?.top

                var center = ""
                var tlColor = ""
                var trColor = ""
                var blColor = ""
                var brColor = ""
                var cTextColor = ""

                // colours are only sampled when the block has corner points
                if (blockCornerPoints != null) {
                    try {
                        // The centre is the midpoint of the diagonal from corner 0 to corner 2.
                        // For (10,20) and (110,61) it is (60,40), because integer division drops
                        // the half.
                        val startX = blockCornerPoints[0].x
                        val startY = blockCornerPoints[0].y
                        val endX = blockCornerPoints[2].x
                        val endY = blockCornerPoints[2].y
                        val xMid = (startX + endX) / 2
                        val yMid = (startY + endY) / 2
                        // getPixel throws for points outside the bitmap, and fewer than three
                        // corners throws on indexing; both land in the catch.
                        val pixelValue = bitmap.getPixel(xMid, yMid)
                        val redValue = Color.red(pixelValue)
                        val greenValue = Color.green(pixelValue)
                        val blueValue = Color.blue(pixelValue)
                        center = "cx:${xMid},cy:${yMid}"
                        cTextColor = "cr:${redValue},cg:${greenValue},cb:${blueValue}"
                    } catch (_: Exception) {
                        // center stays empty here, so the bounds part then ends with a trailing
                        // comma.
                        cTextColor = "cr:null,cg:null,cb:null"
                    }

                    // Each corner defaults to null channels before sampling, so a failed read
                    // leaves that placeholder. Corners 0 to 3 are treated as top-left, top-right,
                    // bottom-right and bottom-left.
                    tlColor = "tlr:null,tlg:null,tlb:null"
                    try {
                        val pixelValue =
                            bitmap.getPixel(blockCornerPoints[0].x, blockCornerPoints[0].y)
                        val redValue = Color.red(pixelValue)
                        val greenValue = Color.green(pixelValue)
                        val blueValue = Color.blue(pixelValue)
                        tlColor = "tlr:${redValue},tlg:${greenValue},tlb:${blueValue}"
                    } catch (_: Exception) {
                    }

                    trColor = "trr:null,trg:null,trb:null"
                    try {
                        val pixelValue =
                            bitmap.getPixel(blockCornerPoints[1].x, blockCornerPoints[1].y)
                        val redValue = Color.red(pixelValue)
                        val greenValue = Color.green(pixelValue)
                        val blueValue = Color.blue(pixelValue)
                        trColor = "trr:${redValue},trg:${greenValue},trb:${blueValue}"
                    } catch (_: Exception) {
                    }

                    try {
                        val pixelValue =
                            bitmap.getPixel(blockCornerPoints[2].x, blockCornerPoints[2].y)
                        val redValue = Color.red(pixelValue)
                        val greenValue = Color.green(pixelValue)
                        val blueValue = Color.blue(pixelValue)
                        brColor = "brr:${redValue},brg:${greenValue},brb:${blueValue}"
                    } catch (_: Exception) {
                        brColor = "brr:null,brg:null,brb:null"
                    }

                    blColor = "blr:null,blg:null,blb:null"
                    try {
                        val pixelValue =
                            bitmap.getPixel(blockCornerPoints[3].x, blockCornerPoints[3].y)
                        val redValue = Color.red(pixelValue)
                        val greenValue = Color.green(pixelValue)
                        val blueValue = Color.blue(pixelValue)
                        blColor = "blr:${redValue},blg:${greenValue},blb:${blueValue}"
                    } catch (_: Exception) {
                    }
                }

                // Without corner points every colour part stays empty, so colors is ";;;;" and
                // bounds ends in a comma.
                val bounds = "t:$top,r:$right,b:$bottom,l:$left,$center"
                // Colours are ordered centre, top-left, bottom-left, top-right, bottom-right,
                // which differs from the corner index order.
                val colors = "$cTextColor;$tlColor;$blColor;$trColor;$brColor"
                // Entries look like "t:5,r:90,b:30,l:2,cx:46,cy:17:::cr:0,cg:0,cb:0;...:::Hello",
                // with three parts split by ":::".
                val entry = "$bounds:::$colors:::$blockText"
                textArray += entry
            }
            latch.countDown()
        }
        .addOnFailureListener { e ->
            Log.e("error","failed to ocr")
            Firebase.crashlytics.recordException(e)
            // prepare params for error logging
            val paramValue = JSONObject()
            paramValue.put("errorObject", e.stackTraceToString())
            MainActivity.stateViewModel?.mixpanel?.track(
                "Error performOCR",
                paramValue
            )
            // The array stays empty on this path, so callers get no blocks plus the error flag.
            MainActivity.stateViewModel?.setImageProcessingError(true)
            e.printStackTrace()
            latch.countDown()
        }
    // Blocks with no timeout until a listener counts down; the recognizer is closed only after
    // that.
    latch.await()
    recognizer.close()
    return textArray
}
