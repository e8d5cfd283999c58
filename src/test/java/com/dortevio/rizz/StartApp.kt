/*
 * Renders the launched app's window into a bitmap and saves it as PNG; the NATIVE graphics mode is
 * what makes Robolectric draw real pixels instead of leaving the canvas blank.
 */
package com.dortevio.rizz

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: the backend stand-in on this machine, then MainApplication and
 * MainActivity started as a launcher starts them; prints the first screen's texts and writes a
 * screenshot of it to app/target/first-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test fun start() {
        val host = AppHost().launch()
        println("Backend stand-in: ${host.backend.url}")
        println("First screen's texts: ${host.texts()}")
        val view = host.activity.window.decorView
        // createBitmap throws on a zero width or height, so this relies on launch() having laid
        // the window out.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // A relative path, resolved against the working directory the test runs in.
        val file = File("target/first-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
        host.stop()
    }
}
