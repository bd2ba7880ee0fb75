/*
 * Tests of StreamActivity against the running backend and its socket server, for a channel and for
 * an event that starts offline. start writes a logged-in session and builds the screen from
 * extras. The chat helper renders every adapter row to read its text, and the post helper reads or
 * changes server state directly. The first test follows messages both ways: one typed on this
 * screen and stored by the server, and one from another user pushed over the screen's socket. The
 * last test sets an event live on the server, watches the screen's polling pick it up, and then
 * sets it back.
 */
package live.tadow.android.stream

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import io.socket.client.IO
import io.socket.client.Socket
import live.tadow.android.R
import live.tadow.android.backend.APIClient
import live.tadow.android.extra.SessionManager
import live.tadow.android.extra.alertview.AlertView
import live.tadow.android.stream.chat_adapter.ChatAdapter
import live.tadow.android.visibleTexts
import live.tadow.android.waitUntil
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** stream.StreamActivity, opened with the extras its code reads, for a channel or an event. */
@RunWith(RobolectricTestRunner::class)
class StreamActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * A reply that is not JSON throws from the JSONObject constructor.
     */
    private fun post(method: String, vararg fields: Pair<String, String>): JSONObject {
        val form = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url(APIClient.baseUrl + method).post(form).build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    /**
     * The session is written before the activity exists, so the screen finds user 1 logged in when
     * it is created. setup() then runs it to resumed.
     */
    private fun start(vararg extras: Pair<String, Any>): StreamActivity {
        SessionManager(app).apply { setData("id", "1"); setData("name", "Sam Fan"); setData("color_code", "#C8B4FF"); setData(IS_LOGIN, true) }
        // bundleOf picks each extra's type from its value, so 2 goes in as an Int and true as a
        // Boolean.
        val intent = Intent(app, StreamActivity::class.java).putExtras(bundleOf(*extras))
        return Robolectric.buildActivity(StreamActivity::class.java, intent).setup().get()
    }

    /**
     * A channel the user already follows, with 2 followers; the follow test counts down and back
     * up from these values.
     */
    private fun channel() = start("is_channel" to true, "channelId" to "1", "streamId" to "nova-nights-7f3a",
        "channelName" to "Nova Nights", "description" to "Weekly deep house night, streamed live.", "tags" to "House,Live,Weekly",
        "djName" to "DJ Nova", "djId" to "1", "totalFollower" to 2, "isFollow" to 1)

    /** Every message the chat list holds, as its rows show them. */
    private fun chat(a: StreamActivity) = (a.binding.mRecyclerView.adapter as ChatAdapter).let { list ->
        (0 until list.itemCount).map { list.createViewHolder(a.binding.mRecyclerView, 0).also { h -> list.bindViewHolder(h, it) }.userMsg.text.toString() }
    }

    /**
     * Runs the menu item as a tap would and returns whether it was handled.
     */
    private fun menu(a: StreamActivity, id: Int) = a.binding.mToolbar.menu.performIdentifierAction(id, 0)

    @Test
    fun channelShowsLiveStateViewersAndChatHistorySendsAndReceives() {
        // another viewer is in the channel's room
        val viewer = IO.socket(APIClient.baseUrl, IO.Options().apply { query = "event_id=1" }).connect()
        try {
            // The viewer's connection gives the stream at least one HLS viewer, which the count
            // check below relies on.
            waitUntil { viewer.connected() }
            val a = channel()
            // The chat history counts as loaded once it holds a known earlier message.
            waitUntil { "Great set tonight!" in chat(a) }
            // Records where each later insert lands, to compare with where the messages end up in
            // the list.
            val inserted = mutableListOf<Int>()
            a.binding.mRecyclerView.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted.add(positionStart) }
            })
            assertEquals(View.GONE, a.binding.offlineLayout.visibility)
            assertEquals(View.VISIBLE, a.binding.playerView.visibility)
            assertTrue(a.binding.playerView.player!!.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/nova-nights-7f3a.m3u8"))
            val details = post("fetchActiveStreamDetails", "id" to "nova-nights-7f3a")
            val viewers = details.getInt("hlsViewerCount")
            assertTrue(viewers >= 1)
            // With 3 viewers the label reads "3 Viewer": the word is singular for any count.
            assertEquals("$viewers Viewer", a.binding.viewCount.text.toString())
            // the playing time counts from the stream's start
            val (h, m, s) = a.binding.playingTime.text.split(":").map { it.toLong() }
            // Example: a stream started 3700 s ago that shows 01:01:30 (3690 s) gives a gap of 10,
            // inside the allowed 0 to 60 s.
            assertTrue((System.currentTimeMillis() - details.getLong("startTime")) / 1000 - (h * 3600 + m * 60 + s) in 0..60)
            assertTrue(visibleTexts(a).containsAll(listOf("Nova Nights", "DJ Nova", "Unfollow", "2 Followers", "House")))

            val mine = "from the fan ${System.nanoTime()}"
            a.binding.msg.setText(mine)
            // The message shows in the list at once, before the server confirms it.
            a.binding.sendMsgBtn.performClick()
            assertTrue(mine in chat(a))
            // Polls the channel's chat history until the server has stored the message.
            waitUntil { post("fetchChannelChat", "id" to "1", "is_channel" to "1").getJSONArray("data").toString().contains(mine) }
            // The screen's private socket is read by reflection, so the test can wait until it is
            // able to receive pushes.
            val socket = a.javaClass.getDeclaredField("mSocket").apply { isAccessible = true }.get(a) as Socket
            waitUntil { socket.connected() }
            val theirs = "from the club ${System.nanoTime()}"
            // A message posted as user 2 can reach this screen only through its socket.
            post("sendChannelMessage", "event_id" to "1", "is_channel" to "1", "user_id" to "2", "user_name" to "Harbour Club Desk",
                "color_code" to "", "chat_text" to theirs)
            waitUntil { theirs in chat(a) }
            // the server's echo of this user's own message is not shown a second time
            assertEquals(1, chat(a).count { it == mine })
            // each new message is told to the list as a row inserted at its place
            assertEquals(listOf(chat(a).indexOf(mine), chat(a).indexOf(theirs)), inserted)
        } finally {
            // Disconnects the extra viewer even if an assertion failed.
            viewer.disconnect()
        }
    }

    @Test
    fun channelFollowsSharesTipsUnpaidOpensDjAndItsMenuGoesPictureInPictureAndFullScreen() {
        val a = channel()
        // Waits for the loading dialog to close before tapping anything.
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        val follow = a.binding.followBtn
        // Following is on at start, so the first tap unfollows and 2 followers become 1. The
        // second tap brings the count back to 2.
        follow.performClick()
        waitUntil { follow.text == "Follow" }
        assertEquals("1 Followers", a.binding.followerCount.text.toString())
        follow.performClick()
        waitUntil { follow.text == "Unfollow" }
        assertEquals("2 Followers", a.binding.followerCount.text.toString())

        assertTrue(menu(a, R.id.action_share))
        // The share item starts a chooser; the text to share is in the Intent inside its
        // EXTRA_INTENT.
        val send = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text ends with ?id=1, the channel id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.let { it.contains("Nova Nights") && it.endsWith("?id=1") })

        // a tip is asked for and paid through the payment sheet; unpaid, no tip shows in the chat
        val before = chat(a)
        a.binding.tipBtn.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.payBtn).performClick()
        // Pay closes the sheet at once. The next wait covers any dialog opened after it.
        assertFalse(sheet.isShowing)
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        // No AlertView and an unchanged chat show that the unpaid tip left no trace.
        assertTrue(a.supportFragmentManager.fragments.none { it is AlertView })
        assertEquals(before, chat(a))

        a.binding.djLayout.performClick()
        val dj = shadowOf(a).nextStartedActivity
        assertEquals(DjProfileActivity::class.java.name, dj.component!!.className)
        assertEquals("1", dj.getStringExtra("djId"))

        // Enters picture-in-picture. The mode callbacks are then called by hand to check that the
        // toolbar hides and comes back.
        menu(a, R.id.action_pip_mode)
        assertTrue(a.isInPictureInPictureMode)
        a.onPictureInPictureModeChanged(true, Configuration(a.resources.configuration))
        assertEquals(View.GONE, a.binding.mToolbar.visibility)
        a.onPictureInPictureModeChanged(false, Configuration(a.resources.configuration))
        assertEquals(View.VISIBLE, a.binding.mToolbar.visibility)
        menu(a, R.id.action_fullscreen)
        // The full-screen item turns the screen to landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.requestedOrientation)
    }

    @Test
    fun eventNotLiveSharesItsBookingAndShowsOfflineUntilTheServerSaysItIsBroadcasting() {
        // An event known by booking id and token, not live on the server yet, so the screen opens
        // offline.
        val a = start("is_channel" to false, "booking_id" to "102", "booking_token" to "bk102-0c7f31",
            "restaurant_name" to "Harbour Club", "djId" to "2")
        try {
            waitUntil { !ShadowDialog.getLatestDialog().isShowing }
            assertEquals(View.VISIBLE, a.binding.offlineLayout.visibility)
            assertEquals(View.GONE, a.binding.channelLayout.visibility)
            assertTrue("Harbour Club" in visibleTexts(a))
            assertTrue(menu(a, R.id.action_share))
            val send = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.let { it.contains("Harbour Club") && it.endsWith("?id=102") })
            // a second screen of it, left while offline
            val left = Robolectric.buildActivity(StreamActivity::class.java, a.intent).setup()
            waitUntil { !ShadowDialog.getLatestDialog().isShowing }
            // This second screen is destroyed before the event goes live, so it must not pick the
            // change up.
            left.pause().stop().destroy()
            post("setStreamStatus", "id" to "102", "status" to "1")
            // the screen asks again every 5 s (the clock moves on a second per look)
            waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); a.binding.playerView.visibility == View.VISIBLE }
            assertEquals(View.GONE, a.binding.offlineLayout.visibility)
            // the one left asks no more
            repeat(6) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Thread.sleep(100) }
            // Six seconds of clock, more than one 5 s interval, pass without the destroyed screen
            // showing its player.
            assertEquals(View.GONE, left.get().binding.playerView.visibility)
        } finally {
            // Sets event 102 back to not live even after a failure, so later tests and runs start
            // from offline.
            post("setStreamStatus", "id" to "102", "status" to "0")
        }
    }
}
