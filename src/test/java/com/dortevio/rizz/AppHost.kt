package com.dortevio.rizz

import android.net.ConnectivityManager
import android.os.Looper
import android.widget.VideoView
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.dortevio.rizz.stubs.backend.BackendStandIn
import com.dortevio.rizz.utilities.API_ENDPOINT
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetwork
import java.time.Duration

/**
 * The host's part in tests: the backend stand-in on loopback, MainActivity started as a launcher
 * starts it, and the Compose screen read and tapped through its semantics.
 */
class AppHost(val backend: BackendStandIn = BackendStandIn()) {
    init { backend.start(); API_ENDPOINT = backend.url }
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    fun launch(): AppHost {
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

    /** The device reports its network, as it does to a default-network callback on a device. */
    fun networkAvailable() {
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.toList().forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
    }

    /** Plays the video on screen to its end, as the device's media player would. */
    fun playVideo() {
        fun find(v: View): VideoView? = v as? VideoView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val video = shadowOf(find(activity.window.decorView)!!)
        video.onPreparedListener.onPrepared(null)
        settle()
        video.onCompletionListener.onCompletion(null)
        settle()
    }

    fun settle(millis: Long = 500) {
        repeat(10) {
            Thread.sleep(millis / 10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis / 10))
        }
    }

    private fun roots(view: View = activity.window.decorView): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(): List<SemanticsNode> {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return roots().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    fun texts(): List<String> = nodes().flatMap { n ->
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            (n.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())
    }

    /** Taps the first clickable node whose text or description contains [text], or its clickable parent. */
    fun click(text: String) {
        val node = nodes().first { n ->
            (n.config.getOrNull(SemanticsProperties.Text)?.any { text in it.text } == true) ||
                (n.config.getOrNull(SemanticsProperties.ContentDescription)?.any { text in it } == true)
        }
        var target: SemanticsNode? = node
        while (target != null && target.config.getOrNull(SemanticsActions.OnClick) == null) target = target.parent
        target!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    fun stop() {
        controller.pause().stop().destroy()
        backend.stop()
    }

    /** Taps the [index]-th node (0 first) whose text or description contains [text], e.g. the fifth of five stars. */
    fun click(text: String, index: Int) {
        var target: SemanticsNode? = nodes().filter { n ->
            (n.config.getOrNull(SemanticsProperties.Text)?.any { text in it.text } == true) ||
                (n.config.getOrNull(SemanticsProperties.ContentDescription)?.any { text in it } == true)
        }[index]
        while (target != null && target.config.getOrNull(SemanticsActions.OnClick) == null) target = target.parent
        target!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }
}
