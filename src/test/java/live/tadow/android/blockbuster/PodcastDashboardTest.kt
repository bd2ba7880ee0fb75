/*
 * Walks one podcast stream through PodcastDashboard's screens under Robolectric. The dashboard
 * starts each player screen for a result. The test builds that screen from the recorded intent,
 * acts on it, then hands its result back so the dashboard can start the next screen. Throughout,
 * it checks that the same player object passes through every screen and that play state and mute
 * carry over. Picture-in-picture state is read from MyApplication.mPodcastHandler.
 */
package live.tadow.android.blockbuster

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.media3.ui.PlayerView
import com.google.android.gms.cast.framework.CastContext
import live.tadow.android.MyApplication
import live.tadow.android.R
import live.tadow.android.blockbuster.podcast.PodcastActivity
import live.tadow.android.blockbuster.podcast.PodcastFullScreenActivity
import live.tadow.android.extra.SessionManager
import live.tadow.android.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The podcast home: its player screen and the full-screen / picture-in-picture player, over PodcastHandler. */
@RunWith(RobolectricTestRunner::class)
class PodcastDashboardTest {
    /**
     * Set at the start of the test; opened and returned both read it.
     */
    private lateinit var dashboard: PodcastDashboard

    /** Opens the screen the dashboard launched for a result. */
    private fun <T : Activity> opened(type: Class<T>): ActivityController<T> {
        // Takes the latest start-for-result and fails if the dashboard launched another screen.
        // Building from that intent gives the screen the extras the dashboard sent.
        val started = shadowOf(dashboard).nextStartedActivityForResult.intent
        assertEquals(type.name, started.component!!.className)
        return Robolectric.buildActivity(type, started).setup()
    }

    /** The screen closed with its result; the dashboard receives it as the system delivers it. */
    private fun returned(screen: Activity) {
        // The screen must already have called finish. Passing its own intent as the request lets
        // the dashboard match the result. The looper run then lets the dashboard start the next
        // screen.
        assertTrue(screen.isFinishing)
        shadowOf(dashboard).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        waitUntil { true }
    }

    /**
     * The resource id the icon was drawn from, for example R.drawable.ic_pause once playback
     * starts.
     */
    private fun icon(a: Activity, id: Int) = shadowOf(a.findViewById<ImageView>(id).drawable).createdFromResId

    /**
     * One gesture with a shared time at x 50. For dy 400 it goes down at y 5, moves to 205 and
     * then 405, and lifts at 405.
     */
    private fun dragDown(v: View, dy: Float) {
        val t = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 5f, MotionEvent.ACTION_MOVE to 5f + dy / 2,
            MotionEvent.ACTION_MOVE to 5f + dy, MotionEvent.ACTION_UP to 5f + dy)) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50f, y, 0))
        }
    }

    @Test
    fun playerGoesFullScreenMutesComesBackAndDragsAwayToPictureInPicture() {
        SessionManager(RuntimeEnvironment.getApplication()).apply { setData("id", "1"); setData(IS_LOGIN, true) }
        dashboard = Robolectric.buildActivity(PodcastDashboard::class.java).setup().get()
        dashboard.playStream(bundleOf("streamCode" to "nova-nights-7f3a"))
        var podcast = opened(PodcastActivity::class.java).get()
        val player = podcast.findViewById<PlayerView>(R.id.playerView).player!!
        // The stream code becomes the path "/nova-nights-7f3a_adaptive.m3u8" of the media item.
        assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString().contains("/nova-nights-7f3a_adaptive.m3u8"))
        podcast.findViewById<View>(R.id.playerView).performClick()
        assertEquals(View.VISIBLE, podcast.findViewById<View>(R.id.fadeScreen).visibility)
        podcast.findViewById<View>(R.id.playBtn).performClick()
        assertTrue(player.playWhenReady)
        assertEquals(R.drawable.ic_pause, icon(podcast, R.id.playBtn))

        // full screen: landscape with the same player; mute there; close returns to the player screen
        podcast.findViewById<View>(R.id.fullScreenBtn).performClick()
        // The full-screen button finished the player screen; its result makes the dashboard open
        // PodcastFullScreenActivity.
        returned(podcast)
        val full = opened(PodcastFullScreenActivity::class.java).get()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, full.requestedOrientation)
        assertSame(player, full.findViewById<PlayerView>(R.id.playerView).player)
        full.findViewById<View>(R.id.volumeBtn).performClick()
        assertEquals(0f, player.volume)
        assertEquals(R.drawable.ic_volume_off, icon(full, R.id.volumeBtn))
        full.findViewById<View>(R.id.closeBtn).performClick()
        returned(full)
        podcast = opened(PodcastActivity::class.java).get()
        // Mute set in full screen still shows after coming back.
        assertEquals(R.drawable.ic_volume_off, icon(podcast, R.id.volumeBtn))

        // dragging the player down leaves it for picture-in-picture; expanding the window brings the player screen back
        dragDown(podcast.findViewById(R.id.haulerView), 400f)
        returned(podcast)
        val pipScreen = opened(PodcastFullScreenActivity::class.java)
        val pip = pipScreen.get()
        // The activity and the handler must both report picture-in-picture mode.
        assertTrue(pip.isInPictureInPictureMode && MyApplication.mPodcastHandler.isInPictureInPictureMode())
        assertSame(player, pip.findViewById<PlayerView>(R.id.playerViewV2).player)
        // Paused, not stopped, when the mode ends: this is the expand case, unlike the stopped
        // screen below.
        pipScreen.pause()
        pip.onPictureInPictureModeChanged(false, Configuration(pip.resources.configuration))
        assertFalse(MyApplication.mPodcastHandler.isInPictureInPictureMode())
        returned(pip)
        pipScreen.stop().destroy()
        // Once destroyed, the window's PlayerView no longer holds the player.
        assertNull(pip.findViewById<PlayerView>(R.id.playerViewV2).player)
        podcast = opened(PodcastActivity::class.java).get()

        // the picture-in-picture window closed stops the stream; a cast device found later plays nothing
        dragDown(podcast.findViewById(R.id.haulerView), 400f)
        returned(podcast)
        val closing = opened(PodcastFullScreenActivity::class.java)
        // Stopped before the mode ends: this is the close case, so no result goes back to the
        // dashboard.
        closing.pause().stop()
        closing.get().onPictureInPictureModeChanged(false, Configuration(closing.get().resources.configuration))
        CastContext.startSession()
        // Read while the cast session is open, so it shows whether finding a device restarted
        // play.
        val playing = MyApplication.mPodcastHandler.isPlaying()
        CastContext.endSession()
        assertFalse(playing)
    }
}
