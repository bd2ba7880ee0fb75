package live.tadow.android.auth

import android.widget.VideoView
import live.tadow.android.R
import live.tadow.android.broadcast.MainDashboard
import live.tadow.android.extra.SessionManager
import live.tadow.android.visibleTexts
import live.tadow.android.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start: the launcher activity plays the intro, then shows login (logged out) or the home screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private fun startAndEndIntro(): AuthActivity {
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        val video = activity.findViewById<VideoView>(R.id.videoview)
        // the host signals the intro video's end as a device does when it finishes playing
        shadowOf(video).onCompletionListener.onCompletion(null)
        waitUntil { true }
        return activity
    }

    @Test
    fun loggedOutStartShowsLogin() {
        val texts = visibleTexts(startAndEndIntro())
        // README's start command prints what the screen shows
        if (System.getProperty("start.print") != null) println("Screen shows:\n" + texts.joinToString("\n"))
        assertTrue(texts.toString(), texts.any { it.contains("Login", ignoreCase = true) })
    }

    @Test
    fun loggedInStartOpensHomeScreen() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        SessionManager(context).apply { setData(IS_LOGIN, true) }
        val activity = startAndEndIntro()
        assertTrue(activity.isFinishing)
        assertEquals(MainDashboard::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
