/*
 * Drives the MainDashboard home screen under Robolectric with a 1200dp-tall screen. Each test
 * stores a logged-in session and opens the dashboard, then taps a list row to open the stream
 * sheet. It then presses the sheet's controls and checks the BottomSheetBehavior state and the
 * shared player from MyApplication.mVideoStreamHelper. Sheet moves animate on the main looper, so
 * each step waits in settles until the wanted state is reached. Handoffs between the sheet and
 * FullscreenActivity are checked with assertSame, so they must move the same player object.
 */
package live.tadow.android.tadowstream

import android.Manifest
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pedro.library.generic.GenericStream
import live.tadow.android.MyApplication
import live.tadow.android.R
import live.tadow.android.broadcast.FullscreenActivity
import live.tadow.android.broadcast.MainDashboard
import live.tadow.android.extra.SessionManager
import live.tadow.android.closeScreens
import live.tadow.android.openScreen
import live.tadow.android.noThreadDiesWithin
import live.tadow.android.visibleTexts
import live.tadow.android.waitUntil
import org.junit.After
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
import org.robolectric.annotation.Config
import java.time.Duration

/** The player sheet (StreamFragment over the shared VideoStreamHelper player) on the home screen. */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class StreamSheetTest {
    @After
    fun end() = closeScreens()

    /**
     * This is a getter, not a stored value: it reads MyApplication.mVideoStreamHelper.player on
     * every use, so it follows whatever player the helper holds at that moment.
     */
    private val player get() = MyApplication.mVideoStreamHelper.player

    /**
     * Writes a logged-in session (user id "1", dj_id "0" and the given venue_id) before the
     * dashboard opens, so the screen starts already logged in. The default venue "0" is the viewer
     * case, and the live-event test passes "1".
     */
    private fun start(venueId: String = "0"): ActivityController<MainDashboard> {
        SessionManager(RuntimeEnvironment.getApplication()).apply {
            mapOf("id" to "1", "name" to "Sam Fan", "dj_id" to "0", "venue_id" to venueId).forEach { (k, v) -> setData(k, v) }
            setData(IS_LOGIN, true)
        }
        return openScreen(MainDashboard::class.java)
    }

    /** Taps the row showing [text] in the shown tab's list. */
    private fun tapRow(a: MainDashboard, text: String) {
        // The list is looked up again on each call inside the nav host, so after a tab switch it
        // finds whichever tab's list is shown at that moment.
        fun list() = a.findViewById<View>(R.id.nav_host_fragment_content_main).findViewById<RecyclerView>(R.id.mRecyclerView)
        // Rows appear only after the list loads, so this waits until a laid-out child shows the
        // text. Only children currently attached are searched, and the first match gets the click.
        waitUntil { (0 until list().childCount).any { text in visibleTexts(list().getChildAt(it)) } }
        (0 until list().childCount).map { list().getChildAt(it) }.first { text in visibleTexts(it) }.performClick()
    }

    /**
     * Each try idles the main looper for 100 ms before reading the sheet state, which gives the
     * sheet's settle animation time to run. For example, after a row tap it polls until the state
     * is STATE_EXPANDED.
     */
    private fun settles(a: MainDashboard, state: Int) = waitUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        a.mBottomSheetBehavior.state == state
    }

    /**
     * The search stays inside StreamFragment's own view, so ids resolve to the sheet's views.
     * requireView throws IllegalStateException if the fragment has no view yet.
     */
    private fun <T : View> sheet(a: MainDashboard, id: Int): T = a.mStreamFragment.requireView().findViewById(id)

    /**
     * Gives the URI of the media item the shared player has loaded. The !! operators fail the test
     * with a NullPointerException when no item or local configuration exists.
     */
    private fun streamUrl() = player.currentMediaItem!!.localConfiguration!!.uri.toString()

    /** Whether StreamHelper's camera stream is publishing (the camera/ingest stand-in reports it). */
    private fun cameraStreaming(): Boolean {
        // Reads the backing field of StreamHelper's lazy mGenericStream property by reflection,
        // because Kotlin stores a delegated property in a field named with the $delegate suffix.
        // Reading value creates the stream if it does not exist yet.
        val field = StreamHelper::class.java.getDeclaredField("mGenericStream\$delegate").apply { isAccessible = true }
        return ((field.get(MyApplication.mStreamHelper) as Lazy<*>).value as GenericStream).isStreaming
    }

    @Test
    fun sheetPlaysPausesMovesFullscreenAndPipAndHides() {
        val controller = start()
        val a = controller.get()
        tapRow(a, "Nova Nights")
        settles(a, BottomSheetBehavior.STATE_EXPANDED)
        // Tapping the row loads the stream's adaptive m3u8 URL, and playback is requested without
        // any further tap.
        assertEquals("https://stream.streaming.example:5443/WebRTCAppEE/streams/nova-nights-7f3a_adaptive.m3u8", streamUrl())
        assertTrue(player.playWhenReady)

        // A tap on the video shows the fadeScreen overlay. The play button then turns
        // playWhenReady off, and a second press turns it back on.
        sheet<View>(a, R.id.playerView).performClick()
        assertEquals(View.VISIBLE, sheet<View>(a, R.id.fadeScreen).visibility)
        sheet<View>(a, R.id.playBtn).performClick()
        assertFalse(player.playWhenReady)
        sheet<View>(a, R.id.playBtn).performClick()
        assertTrue(player.playWhenReady)

        // Minimize collapses the sheet and shows its close button. A tap on the video expands the
        // sheet, and a back press collapses it again instead of leaving the screen.
        sheet<View>(a, R.id.minimizeBtn).performClick()
        settles(a, BottomSheetBehavior.STATE_COLLAPSED)
        assertEquals(View.VISIBLE, sheet<View>(a, R.id.closeBtn).visibility)
        sheet<View>(a, R.id.playerView).performClick()
        settles(a, BottomSheetBehavior.STATE_EXPANDED)
        a.onBackPressed()
        settles(a, BottomSheetBehavior.STATE_COLLAPSED)
        sheet<View>(a, R.id.playerView).performClick()
        settles(a, BottomSheetBehavior.STATE_EXPANDED)

        // fullscreen takes the player, and the sheet takes it back on return
        sheet<View>(a, R.id.fullScreenBtn).performClick()
        // Robolectric records started intents without launching them, so the test builds
        // FullscreenActivity from the recorded intent, whose Action is FULLSCREEN.
        val full = shadowOf(a).nextStartedActivity
        assertEquals(FullscreenActivity.FULLSCREEN, full.getStringExtra("Action"))
        val fullScreen = Robolectric.buildActivity(FullscreenActivity::class.java, full).setup()
        // While the fullscreen screen holds the player, the sheet's PlayerView holds none, so the
        // player is moved rather than shared.
        assertSame(player, fullScreen.get().findViewById<PlayerView>(R.id.playerView).player)
        assertNull(sheet<PlayerView>(a, R.id.playerView).player)
        fullScreen.get().onBackPressed()
        fullScreen.destroy()
        // The dashboard's pause and resume, as happens when a screen on top of it closes, come
        // before the test checks that the player is back on the sheet.
        controller.pause().resume()
        assertSame(player, sheet<PlayerView>(a, R.id.playerView).player)

        // picture-in-picture: the host reports entering and leaving the PiP window
        sheet<View>(a, R.id.pipModeBtn).performClick()
        // PiP collapses the sheet and starts FullscreenActivity with Action PIPMODE. The helper
        // already reports PiP mode once that activity is set up, before any window callback
        // arrives.
        settles(a, BottomSheetBehavior.STATE_COLLAPSED)
        val pipIntent = shadowOf(a).nextStartedActivity
        assertEquals(FullscreenActivity.PIPMODE, pipIntent.getStringExtra("Action"))
        val pip = Robolectric.buildActivity(FullscreenActivity::class.java, pipIntent).setup().get()
        assertTrue(MyApplication.mVideoStreamHelper.isInPictureInPictureMode())
        // The callback with true shows the sheet's pipView. With false, the PiP activity finishes,
        // pipView goes, and the same player is back on the sheet with playWhenReady still true.
        pip.onPictureInPictureModeChanged(true, Configuration())
        assertEquals(View.VISIBLE, sheet<View>(a, R.id.pipView).visibility)
        pip.onPictureInPictureModeChanged(false, Configuration())
        assertTrue(pip.isFinishing)
        assertEquals(View.GONE, sheet<View>(a, R.id.pipView).visibility)
        assertSame(player, sheet<PlayerView>(a, R.id.playerView).player)
        assertTrue(player.playWhenReady)

        // Close hides the sheet, sets playWhenReady to false and shows the bannerView.
        sheet<View>(a, R.id.closeBtn).performClick()
        settles(a, BottomSheetBehavior.STATE_HIDDEN)
        assertFalse(player.playWhenReady)
        assertEquals(View.VISIBLE, sheet<View>(a, R.id.bannerView).visibility)
    }

    @Test
    fun liveEventStreamsTheCameraBothWaysUntilTheSheetHides() {
        // Camera and microphone are granted before the screen opens, because the event opened
        // below is expected to publish from the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val a = start(venueId = "1").get()
        // With venue "1", the event tab is chosen and its row is found by a text it shows.
        a.findViewById<View>(R.id.action_event).performClick()
        tapRow(a, "$300")
        settles(a, BottomSheetBehavior.STATE_EXPANDED)
        assertEquals("https://stream.streaming.example:5443/WebRTCAppEE/streams/bk101-5d2e9a_adaptive.m3u8", streamUrl())
        // The event plays its stream in the sheet and also publishes the camera. The surfaceView
        // is shown and the PiP button is hidden.
        assertTrue(cameraStreaming())
        assertEquals(View.VISIBLE, sheet<View>(a, R.id.surfaceView).visibility)
        assertEquals(View.GONE, sheet<View>(a, R.id.pipModeBtn).visibility)

        sheet<View>(a, R.id.minimizeBtn).performClick()
        settles(a, BottomSheetBehavior.STATE_COLLAPSED)
        sheet<View>(a, R.id.closeBtn).performClick()
        settles(a, BottomSheetBehavior.STATE_HIDDEN)
        // Hiding the sheet after an event stops the camera publishing.
        assertFalse(cameraStreaming())

        // a normal stream after it offers picture-in-picture again
        a.findViewById<View>(R.id.action_following).performClick()
        tapRow(a, "Nova Nights")
        settles(a, BottomSheetBehavior.STATE_EXPANDED)
        assertEquals(View.VISIBLE, sheet<View>(a, R.id.pipModeBtn).visibility)
    }

    @Test
    fun sheetGoneWhileItsOverlayShowsAndThePlayerRunsOn() {
        // The controls overlay is shown, and then the dashboard is destroyed while it is still up.
        // The player is stopped and prepared again, and noThreadDiesWithin watches the next 3700
        // ms for any thread dying.
        val controller = start()
        tapRow(controller.get(), "Nova Nights")
        settles(controller.get(), BottomSheetBehavior.STATE_EXPANDED)
        sheet<View>(controller.get(), R.id.playerView).performClick()
        controller.pause().stop().destroy()
        player.stop()
        player.prepare()
        noThreadDiesWithin(3700)
    }
}
