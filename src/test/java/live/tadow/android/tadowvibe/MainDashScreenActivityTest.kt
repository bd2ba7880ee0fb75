/*
 * Drives MainDashScreenActivity for a venue session through one long scenario. The test listens on
 * LocalBroadcastManager for StreamManager's broadcastStatue values, then opens a two-way event
 * with playStream. The chat is checked twice: for a message already there, and for a new message
 * posted to the backend over HTTP once the activity's socket is connected. The player then moves
 * to TadowExpandPlayerActivity for fullscreen and for PiP, and each time the same object comes
 * back to the sheet. Hiding the sheet must end both the broadcast and playback. Last, a cast
 * session and an early teardown must not restart playback or kill a thread.
 */
package live.tadow.android.tadowvibe

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media3.common.MimeTypes
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.cast.framework.CastContext
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.socket.client.Socket
import live.tadow.android.MyApplication
import live.tadow.android.R
import live.tadow.android.backend.APIClient
import live.tadow.android.extra.SessionManager
import live.tadow.android.stream.chat_adapter.ChatAdapter
import live.tadow.android.closeScreens
import live.tadow.android.openScreen
import live.tadow.android.noThreadDiesWithin
import live.tadow.android.waitUntil
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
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
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The other home screen: TadowPlayerFragment over StreamManager in the player sheet, with the chat. */
@RunWith(RobolectricTestRunner::class)
class MainDashScreenActivityTest {
    @After
    fun end() = closeScreens()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Sends the fields as a form POST to APIClient.baseUrl plus the method name, on the calling
     * thread. The response is closed unread, so a non-2xx status does not fail the test; only an
     * IOException from execute does.
     */
    private fun post(method: String, vararg fields: Pair<String, String>) {
        val form = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        OkHttpClient().newCall(Request.Builder().url(APIClient.baseUrl + method).post(form).build()).execute().close()
    }

    /** Every message the chat list holds, as its rows show them. */
    private fun chat(a: MainDashScreenActivity) = a.binding.chatLayout.findViewById<RecyclerView>(R.id.mRecyclerView).let { rv ->
        val list = rv.adapter as ChatAdapter
        (0 until list.itemCount).map { list.createViewHolder(rv, 0).also { h -> list.bindViewHolder(h, it) }.userMsg.text.toString() }
    }

    /**
     * Advances the main looper by one second and runs everything posted within that time, such as
     * the sheet's settle steps.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun eventPlaysInTheSheetWithChatGoesFullScreenAndPictureInPictureAndBroadcastsUntilClosed() {
        SessionManager(app).apply { setData("id", "2"); setData("name", "Harbour Club Desk"); setData("dj_id", "0"); setData("venue_id", "1"); setData(IS_LOGIN, true) }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Collects every broadcastStatue value that StreamManager sends, in order, for example
        // "connected" and later "disconnected". Intents without that extra are skipped.
        val broadcast = CopyOnWriteArrayList<String>()
        val listener = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) { intent.getStringExtra("broadcastStatue")?.let(broadcast::add) }
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(listener, IntentFilter(StreamManager.STREAM_MANAGER_ACTION))
        val controller = openScreen(MainDashScreenActivity::class.java)
        val a = controller.get()
        // For this venue session, the bottom navigation shows the event tab.
        assertTrue(a.binding.bottomNavigationView.menu.findItem(R.id.action_event).isVisible)

        // event 101 as the event list opens it: a two-way stream, so the venue's camera goes out too
        a.playStream(bundleOf("isChannel" to false, "djId" to "1", "djName" to "DJ Nova", "djProfileImage" to "",
            "isFollow" to 0, "totalFollower" to 0, "broadcasterId" to "101", "broadcasterName" to "Harbour Club",
            "broadcasterDes" to "", "broadcasterTags" to "", "streamCode" to "bk101-5d2e9a", "eventId" to "101",
            "twoWayStream" to true, "eventStreamCode" to "rt101-a41c07"))
        // The bundle sets twoWayStream true with an eventStreamCode, so after one second of looper
        // time the sheet should be expanded. The broadcast is then expected to report "connected".
        settle()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, a.mBottomSheetBehavior.state)
        waitUntil { "connected" in broadcast }
        // This message is awaited without the test sending it, so it has to come from the event's
        // existing chat history.
        waitUntil { "Wish I was there" in chat(a) }
        // mSocket is private, so it is read by reflection. The post waits until the socket is
        // connected, so the message is sent while the activity's socket is up.
        val socket = a.javaClass.getDeclaredField("mSocket").apply { isAccessible = true }.get(a) as Socket
        waitUntil { socket.connected() }
        // nanoTime makes the text unique on each run, so an older copy in the history cannot
        // satisfy the wait.
        val theirs = "see you at the bar ${System.nanoTime()}"
        post("sendChannelMessage", "event_id" to "101", "is_channel" to "0", "user_id" to "1", "user_name" to "Sam Fan",
            "color_code" to "", "chat_text" to theirs)
        waitUntil { theirs in chat(a) }

        // full screen and back
        val playerView = a.findViewById<PlayerView>(R.id.playerView)
        val player = playerView.player!!
        // The sheet plays the streamCode's m3u8 path with the M3U8 MIME type.
        assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/bk101-5d2e9a.m3u8"))
        assertEquals(MimeTypes.APPLICATION_M3U8, player.currentMediaItem!!.localConfiguration!!.mimeType)
        playerView.performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.controllerView).visibility)
        a.findViewById<View>(R.id.fullScreenBtn).performClick()
        // Built from the recorded intent, because Robolectric does not launch started activities.
        // The screen asks for landscape and holds the same player object.
        val full = Robolectric.buildActivity(TadowExpandPlayerActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, full.requestedOrientation)
        assertSame(player, full.findViewById<PlayerView>(R.id.playerView).player)
        full.findViewById<View>(R.id.closeBtn).performClick()
        assertTrue(full.isFinishing)

        // picture-in-picture, then the window is expanded again: the player returns to the sheet
        a.findViewById<View>(R.id.pipModeBtn).performClick()
        // Pressing PiP takes the player off the sheet's view at once, before the PiP activity is
        // even built.
        assertNull(playerView.player)
        val pipScreen = Robolectric.buildActivity(TadowExpandPlayerActivity::class.java, shadowOf(a).nextStartedActivity).setup()
        val pip = pipScreen.get()
        assertTrue(pip.isInPictureInPictureMode && MyApplication.mStreamManager.isInPictureInPictureMode)
        // The PiP screen is paused and then told that PiP has ended. It finishes, StreamManager
        // leaves PiP mode, and the player is back on the sheet's view.
        pipScreen.pause()
        pip.onPictureInPictureModeChanged(false, Configuration(pip.resources.configuration))
        assertTrue(pip.isFinishing)
        assertFalse(MyApplication.mStreamManager.isInPictureInPictureMode)
        assertSame(player, playerView.player)

        // the sheet swiped away: the stream and the broadcast stop
        a.mBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        // Setting the state to STATE_HIDDEN directly, as a swipe would, must end both: the last
        // broadcast status is "disconnected" and the player's playlist is empty.
        settle()
        assertEquals("disconnected", broadcast.last())
        assertEquals(0, player.mediaItemCount)
        LocalBroadcastManager.getInstance(app).unregisterReceiver(listener)
        // a cast device found after the stop plays nothing
        CastContext.startSession()
        val playing = MyApplication.mStreamManager.isPlaying()
        CastContext.endSession()
        assertFalse(playing)

        // the controls shown, then the screen goes before they hide
        a.mBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // The sheet is expanded again and the controls are shown, then the screen is torn down at
        // once. noThreadDiesWithin watches 3700 ms afterwards for any thread dying.
        settle()
        playerView.performClick()
        controller.pause().stop().destroy()
        noThreadDiesWithin(3700)
    }
}
