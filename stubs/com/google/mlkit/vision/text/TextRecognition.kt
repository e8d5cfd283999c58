// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition), whose native code cannot
// load here: hands the image to Debian's tesseract-ocr and returns its blocks of words with their boxes.
package com.google.mlkit.vision.text

import android.graphics.Point
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Unlike ML Kit, Text has no whole-text string and blocks have no lines or elements; each process
 * call runs tesseract on one daemon thread, so calls queue, and a tesseract failure fails the task
 * with IOException.
 */
interface TextRecognizerOptionsInterface

class Text internal constructor(val textBlocks: List<TextBlock>) {
    class TextBlock internal constructor(val text: String, val boundingBox: Rect?, val cornerPoints: Array<Point>?)
}

fun interface TextRecognizer {
    fun process(image: InputImage): Task<Text>

    // each call runs tesseract to its end, so nothing is held between calls
    fun close() {}
}

object TextRecognition {
    private val worker = Executors.newSingleThreadExecutor { Thread(it, "TextRecognition").apply { isDaemon = true } }

    @JvmStatic
    fun getClient(options: TextRecognizerOptionsInterface) = TextRecognizer { image -> Tasks.call(worker) { recognize(image) } }

    // tesseract's tsv columns: level page block par line word left top width height conf text;
    // level 2 rows are blocks, level 5 rows are words.
    private fun recognize(image: InputImage): Text {
        val file = File.createTempFile("ocr", null)
        try {
            file.writeBytes(image.bytes)
            val process = ProcessBuilder("tesseract", file.path, "-", "tsv")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start()
            val rows = process.inputStream.bufferedReader().readLines().drop(1).map { it.split('\t') }
            if (process.waitFor() != 0) throw IOException("tesseract exited with ${process.exitValue()}")
            return Text(rows.filter { it[0] == "2" }.mapNotNull { block ->
                val text = rows.filter { it[0] == "5" && it[2] == block[2] && it.getOrElse(11) { "" }.isNotBlank() }
                    .groupBy { it[3] to it[4] }.values.joinToString("\n") { line -> line.joinToString(" ") { it[11] } }
                val (l, t, w, h) = block.subList(6, 10).map(String::toInt)
                if (text.isEmpty()) null
                else Text.TextBlock(text, Rect(l, t, l + w, t + h), arrayOf(Point(l, t), Point(l + w, t), Point(l + w, t + h), Point(l, t + h)))
            })
        } finally {
            file.delete()
        }
    }
}
