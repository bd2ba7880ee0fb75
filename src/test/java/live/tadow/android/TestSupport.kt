package live.tadow.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import live.tadow.android.extra.alertview.AlertView
import org.junit.runner.Description
import org.junit.runner.notification.RunListener
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.IOException
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.atomic.AtomicReference

/**
 * Starts the stand-in server of stubs/server once per test JVM, on a free port of this machine,
 * and points the app's one address setting (tadow.server) at it before any app starts
 * (Surefire runs this listener first).
 */
class StandInServer : RunListener() {
    override fun testRunStarted(description: Description?) {
        if (System.getProperty("tadow.server") != null) return
        val port = ServerSocket(0).use { it.localPort }
        val builder = ProcessBuilder("node", "stubs/server/server.js").redirectErrorStream(true)
            .redirectOutput(File("target/stand-in-server.log"))
        builder.environment()["PORT"] = port.toString()
        val process = builder.start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val deadline = System.currentTimeMillis() + 15_000
        while (true) {
            try {
                Socket("localhost", port).close()
                break
            } catch (e: IOException) {
                check(process.isAlive && System.currentTimeMillis() < deadline) { "stand-in server did not start" }
                Thread.sleep(50)
            }
        }
        // Retrofit delivers callbacks on the main thread only where it sees Android's VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik")
        System.setProperty("tadow.server", "http://localhost:$port/")
    }
}

/** Runs the main looper until [done] holds: server answers and socket events arrive on other threads. */
fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

private val openScreens = mutableListOf<ActivityController<*>>()

/** Sets up [type] as the host starts it, for [closeScreens] to end. */
fun <T : Activity> openScreen(type: Class<T>, intent: Intent? = null): ActivityController<T> =
    Robolectric.buildActivity(type, intent).setup().also { openScreens += it }

/**
 * Ends the screens [openScreen] set up, so their sockets close, and runs the main looper over the
 * server's answers to that: no socket event of a test reaches the main looper after it ends.
 */
fun closeScreens() {
    openScreens.filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
    openScreens.clear()
    Thread.sleep(300)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Waits [ms] of real time, running the main looper after it; fails if any thread died of an exception meanwhile. */
fun noThreadDiesWithin(ms: Long) {
    val died = AtomicReference<Throwable>()
    val before = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler { _, e -> died.set(e) }
    try {
        Thread.sleep(ms)
        shadowOf(Looper.getMainLooper()).idle()
    } finally {
        Thread.setDefaultUncaughtExceptionHandler(before)
    }
    died.get()?.let { throw AssertionError("a thread died", it) }
}

/** The texts a person sees in [root]: every shown TextView (buttons and fields included). */
fun visibleTexts(root: View): List<String> = when {
    !root.isShown -> emptyList()
    root is TextView -> listOf(root.text.toString(), root.hint?.toString().orEmpty()).filter { it.isNotBlank() }
    root is ViewGroup -> (0 until root.childCount).flatMap { visibleTexts(root.getChildAt(it)) }
    else -> emptyList()
}

fun visibleTexts(activity: Activity) = visibleTexts(activity.window.decorView)

/** The AlertView showing over [activity], if any. */
fun shownAlert(activity: FragmentActivity): AlertView? =
    activity.supportFragmentManager.fragments.filterIsInstance<AlertView>().lastOrNull { it.dialog?.isShowing == true }

/** Title and message (and action words) of the alert showing over [activity]; waits for it. */
fun alertTexts(activity: FragmentActivity): List<String> {
    waitUntil { shownAlert(activity) != null }
    return visibleTexts(shownAlert(activity)!!.dialog!!.window!!.decorView)
}

/** Taps the action row titled [action] of the alert showing over [activity]. */
fun tapAlertAction(activity: FragmentActivity, action: String) {
    alertTexts(activity)
    val root = shownAlert(activity)!!.dialog!!.window!!.decorView
    fun find(v: View): View? = if (v is TextView && v.text.toString() == action) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    val row = checkNotNull(find(root)) { "no action $action" }
    // the row (or the text itself) carries the click listener
    if (!row.performClick()) (row.parent as View).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
