package com.dortevio.rizz

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.VideoView
import android.provider.Settings
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.dortevio.rizz.stubs.backend.BackendStandIn
import com.dortevio.rizz.utilities.API_ENDPOINT
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The host's part in tests: the backend stand-in on loopback, MainActivity started as a launcher
 * starts it, and the Compose screen read and tapped through its semantics.
 */
class AppHost(val backend: BackendStandIn = BackendStandIn()) {
    init { backend.start(); API_ENDPOINT = backend.url }
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    fun launch(): AppHost {
        freshUiDispatcher()
        // a device has an ANDROID_ID; Robolectric's settings start without one
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        }
        // animations off, as in a device's developer options: the screens' infinite animations
        // would keep Robolectric's frame clock from ever idling
        Settings.Global.putFloat(resolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        networkAvailable()
        settle()
        return this
    }

    /**
     * Launches past the intro video, onboarding and the immediate paywall, with [signIn] ("tokenString", or
     * "authSuspendPref" for sign-in suspended) saved: the gate opens the history.
     */
    fun launchAtHistory(signIn: String = "tokenString"): AppHost {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit().putInt("introVideoPlayCounter", 3)
            .putString("onboardingScreenFinishedPref", "true").putString("immediate", "false").putString(signIn, "true").commit()
        return launch()
    }

    /** Settles, at most [rounds] times, until [done] holds; fails if it never does. */
    fun waitFor(rounds: Int, done: () -> Boolean) {
        repeat(rounds) { if (done()) return; settle() }
        assertTrue(done())
    }

    /** The device reports its network, as it does to a default-network callback on a device. */
    fun networkAvailable() {
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.toList().forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
    }

    /** Plays the video on screen to its end, as the device's media player would. */
    fun playVideo() {
        fun find(v: View): VideoView? = v as? VideoView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        repeat(10) { if (find(activity.window.decorView) == null) settle() }
        val video = shadowOf(find(activity.window.decorView)!!)
        video.onPreparedListener.onPrepared(null)
        settle()
        video.onCompletionListener.onCompletion(null)
        settle()
    }

    /**
     * Lets [millis] pass on the main looper, measuring and placing the screen and its dialog as a device's
     * draw pass would: under Robolectric nothing draws, so a change that only invalidates (a lazy list's
     * new items) is not laid out otherwise.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    fun settle(millis: Long = 500) {
        repeat(10) {
            Thread.sleep(millis / 10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis / 10))
            if (::controller.isInitialized && !activity.isDestroyed) (roots() + dialogRoots()).forEach { it.measureAndLayoutForTest() }
        }
    }

    private fun roots(view: View = activity.window.decorView): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(from: List<RootForTest> = roots()): List<SemanticsNode> {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return from.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /** The node itself or, if it has no click action, its nearest clickable parent. */
    private fun SemanticsNode.clickable(): SemanticsNode {
        var n: SemanticsNode? = this
        while (n!!.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        return n
    }

    private fun tap(node: SemanticsNode) {
        node.clickable().config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    fun texts(): List<String> = nodes().flatMap { n ->
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            (n.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())
    }

    /** Taps the [index]-th node (0 first) whose text or description contains [text], or its clickable parent, e.g. the fifth of five stars. */
    fun click(text: String, index: Int = 0) = tap(nodes().filter { it.holds(text) }[index])

    fun stop() {
        controller.pause().stop().destroy()
        backend.stop()
    }

    /**
     * Compose's UI dispatcher is one per JVM, but Robolectric gives each test a new Choreographer and
     * drops the looper's queue: a dispatcher left from an earlier test waits for callbacks that never
     * come, and nothing recomposes. Points it at this test's Choreographer.
     */
    private fun freshUiDispatcher() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val choreographer = Choreographer.getInstance()
        ReflectionHelpers.setField(dispatcher.frameClock, "choreographer", choreographer)
        listOf("choreographer" to choreographer, "scheduledTrampolineDispatch" to false, "scheduledFrameDispatch" to false)
            .forEach { (name, value) -> ReflectionHelpers.setField(dispatcher, name, value) }
        dispatcher.dispatch(EmptyCoroutineContext, Runnable {})
    }

    /** The texts of the dialog on screen, a window of its own. */
    fun dialogTexts(): List<String> =
        nodes(dialogRoots()).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }

    private fun dialogRoots() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { roots(it.window!!.decorView) } ?: emptyList()

    /** Texts held by the screen's text fields. */
    fun fields(): List<String> = nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text }

    private fun SemanticsNode.holds(text: String) = config.getOrNull(SemanticsProperties.Text)?.any { text in it.text } == true ||
        config.getOrNull(SemanticsProperties.ContentDescription)?.any { text in it } == true

    /** Types [text] into the field whose hint or text contains [label], then presses the keyboard's action key if [done]. */
    fun type(label: String, text: String, done: Boolean = true) {
        var field: SemanticsNode? = nodes().first { it.holds(label) || it.config.getOrNull(SemanticsProperties.EditableText)?.text?.contains(label) == true }
        while (field!!.config.getOrNull(SemanticsActions.SetText) == null) field = field.parent
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
        if (done) field.config[SemanticsActions.OnImeAction].action!!.invoke()
        settle()
    }

    /** Taps the last node holding [text] (or its clickable parent), on the dialog if [inDialog]; then lays out. */
    fun clickLast(text: String, inDialog: Boolean = false) = tap(nodes(if (inDialog) dialogRoots() else roots()).last { it.holds(text) })

    /** Taps the screen at the middle of the node holding [text], as a finger does (ClickableText has no click action). */
    fun touch(text: String) {
        val at = nodes().first { it.holds(text) }.boundsInRoot.center
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            (roots().first() as View).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, at.x, at.y, 0))
        }
        settle()
    }

    private fun withText(match: (String) -> Boolean) = nodes().first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> match(t.text) } == true }

    /** Taps the clickable node whose text is exactly [text], where click(text) would find a longer text first. */
    fun clickExactly(text: String) = tap(withText { it == text })

    /** Whether the clickable node holding [text] can be tapped. */
    fun enabled(text: String) = SemanticsProperties.Disabled !in withText { text in it }.clickable().config

    /** The user picks [file] in the picker the app started for a result; it comes back as a content uri, as from a device's picker. */
    fun pickImage(file: File) {
        val uri = Uri.parse("content://picker" + file.path)
        Robolectric.setupContentProvider(PickerProvider::class.java, "picker")
        // streams come straight from the file: closing a provider's ParcelFileDescriptor under
        // Robolectric on JDK 17 needs java.io opened to it
        shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        settle()
    }
}

/** The device's documents provider behind the picker: serves files by path, with their display name. */
class PickerProvider : ContentProvider() {
    override fun onCreate() = true
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(File(uri.path!!), ParcelFileDescriptor.MODE_READ_ONLY)
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { File(uri.path!!).let { addRow(arrayOf(it.name, it.length())) } }
    override fun getType(uri: Uri) = "image/png"
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
}
