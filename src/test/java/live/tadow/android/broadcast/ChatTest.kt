package live.tadow.android.broadcast

import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import io.socket.client.IO
import live.tadow.android.R
import live.tadow.android.backend.APIClient
import live.tadow.android.extra.SessionManager
import live.tadow.android.stream.DjProfileActivity
import live.tadow.android.closeScreens
import live.tadow.android.openScreen
import live.tadow.android.shownAlert
import live.tadow.android.visibleTexts
import live.tadow.android.waitUntil
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The chat beside the player, for streams played as the Following and Event tabs play them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough to show the chat list under the player and channel details
class ChatTest {
    @After
    fun end() = closeScreens()

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var screen: ActivityController<MainDashboard>

    private fun post(method: String, vararg fields: Pair<String, String>): JSONObject {
        val form = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url(APIClient.baseUrl + method).post(form).build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /** Logged in as the seeded fan, [stream] plays in the dashboard; gives the dashboard and its chat. */
    private fun play(stream: android.os.Bundle): Pair<MainDashboard, View> {
        SessionManager(app).apply {
            setData("id", "1"); setData("name", "Sam Fan"); setData("color_code", "#C8B4FF"); setData(IS_LOGIN, true)
        }
        screen = openScreen(MainDashboard::class.java)
        val activity = screen.get()
        activity.playStream(stream)
        return activity to activity.findViewById(R.id.fragment_container_view_chat)
    }

    @Test
    fun chatShowsHistorySendsReceivesCountsFollowsSharesTipsOpensDjAndStopsTheClockForAStreamNotLive() {
        // channel 1: free, live, followed by the seeded fan
        // the coin sound's player is made from R.raw.coin; give every media source a length
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val players = CopyOnWriteArrayList<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        val start = post("setStreamStatus", "id" to "1", "status" to "1").let {
            post("fetchActiveStreamByIdDetails", "id" to it.getString("id")).getLong("startTime")
        }
        val history = post("fetchChannelChat", "id" to "1", "is_channel" to "1").getJSONArray("data")
        val stream = bundleOf("isChannel" to true, "djId" to "1", "djName" to "DJ Nova", "djProfileImage" to "",
            "isFollow" to 1, "totalFollower" to 2, "broadcasterId" to "1", "broadcasterName" to "Nova Nights",
            "broadcasterDes" to "Weekly deep house night, streamed live.", "broadcasterTags" to "House,Live,Weekly",
            "streamCode" to "nova-nights-7f3a", "eventId" to "1")
        val (activity, chat) = play(stream)
        // the history scrolls to its newest message
        waitUntil { history.getJSONObject(history.length() - 1).getString("decoded_chat") in visibleTexts(chat) }
        assertTrue(visibleTexts(chat).containsAll(listOf("Nova Nights", "DJ Nova", "Unfollow", "2 Followers")))

        // the live clock counts hours and minutes from the stream's start time
        waitUntil { text(chat, R.id.playingTime) == ((System.currentTimeMillis() - start) / 60_000).let {
            String.format("%02d:%02d H", it / 60, it % 60) } }

        // another viewer in the room (a second client) moves the count; it hears what this user sends
        val rooms = CopyOnWriteArrayList<String>()
        val heard = CopyOnWriteArrayList<String>()
        val mine = "hello from the fan ${System.nanoTime()}"
        val other = IO.socket(APIClient.baseUrl, IO.Options().apply { query = "event_id=1" })
        other.on("rooms_list") { rooms.add(it[0].toString()) }.on("chat_user") { heard.add(it[0].toString()) }
        other.connect()
        try {
            waitUntil { rooms.isNotEmpty() && text(chat, R.id.viewCount) == JSONObject(rooms.last()).getInt("1").let {
                if (it > 1) "$it Viewers" else "$it Viewer" } }
            // playing it again replaces the dashboard's connection to the room: the count is back where it was
            val (seen, count) = rooms.size to JSONObject(rooms.last()).getInt("1")
            activity.playStream(stream)
            waitUntil { rooms.size >= seen + 2 && JSONObject(rooms.last()).getInt("1") == count && text(chat, R.id.viewCount) == "$count Viewers" }
            chat.findViewById<TextView>(R.id.msg).text = mine
            chat.findViewById<View>(R.id.sendMsgBtn).performClick()
            waitUntil { mine in visibleTexts(chat) }
            waitUntil { heard.any { mine in it } }
        } finally {
            other.disconnect()
        }

        // another user's message arrives over Socket.IO (not one for another stream, nor this user's own echo);
        // a tip message also plays the coin sound
        val elsewhere = "on another channel ${System.nanoTime()}"
        post("sendChannelMessage", "event_id" to "3", "is_channel" to "1", "user_id" to "2", "chat_text" to elsewhere)
        val theirs = "hi from the club ${System.nanoTime()}"
        post("sendChannelMessage", "event_id" to "1", "is_channel" to "1", "user_id" to "2", "user_name" to "Harbour Club Desk",
            "color_code" to "#B4FFC8", "chat_text" to theirs)
        waitUntil { theirs in visibleTexts(chat) }
        assertFalse(elsewhere in visibleTexts(chat))
        assertEquals(1, visibleTexts(chat).count { it == mine })
        val coin = players.first { shadowOf(it).sourceResId == R.raw.coin }
        assertFalse(coin.isPlaying)
        val tip = post("submitTipPayment", "event_id" to "1", "is_channel" to "1", "user_id" to "2",
            "username" to "Harbour Club Desk", "amount" to "7").getJSONObject("data").getString("insert_id")
        post("updateTipTransaction", "tip_id" to tip)
        waitUntil { "Harbour Club Desk tipped $7" in visibleTexts(chat) }
        assertTrue(coin.isPlaying)

        // Unfollow and Follow again: the button and the count flip each time
        val follow = chat.findViewById<TextView>(R.id.followBtn)
        follow.performClick()
        waitUntil { follow.text == "Follow" }
        assertEquals("1 Followers", text(chat, R.id.followerCount))
        follow.performClick()
        waitUntil { follow.text == "Unfollow" }
        assertEquals("2 Followers", text(chat, R.id.followerCount))

        // Share offers the channel's link
        chat.findViewById<View>(R.id.shareBtn).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(
            APIClient.baseShareUrl + Base64.encodeToString("1&channel".toByteArray(), Base64.NO_WRAP)))

        // Tip: the amount sheet asks for payment; unpaid, nothing more happens
        chat.findViewById<View>(R.id.tipBtn).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        sheet.findViewById<View>(R.id.payBtn).performClick()
        assertFalse(sheet.isShowing)
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        assertNull(shownAlert(activity))

        // the DJ row opens the DJ's profile
        chat.findViewById<View>(R.id.djLayout).performClick()
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(DjProfileActivity::class.java.name, profile.component!!.className)
        assertEquals("1", profile.getStringExtra("djId"))

        // a stream that is not live shows no clock: the live one's loop stops
        activity.playStream(bundleOf("isChannel" to true, "djId" to "1", "djName" to "DJ Nova", "djProfileImage" to "",
            "isFollow" to 1, "totalFollower" to 2, "broadcasterId" to "4", "broadcasterName" to "Nova Archive",
            "broadcasterDes" to "Replays of past Nova Nights.", "broadcasterTags" to "", "streamCode" to "nova-archive-44d1", "eventId" to "4"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("00:00 H", text(chat, R.id.playingTime))
    }

    @Test
    fun eventChatShowsTheVenueWithoutFollowSharesTheEventAndRefusesAZeroTip() {
        val history = post("fetchChannelChat", "id" to "101", "is_channel" to "0").getJSONArray("data")
        val (activity, chat) = play(bundleOf("isChannel" to false, "twoWayStream" to false, "is_live" to 1, "djId" to "1",
            "djName" to "DJ Nova", "djProfileImage" to "", "isFollow" to 0, "totalFollower" to 0, "broadcasterId" to "101",
            "broadcasterName" to "Harbour Club", "broadcasterDes" to "", "broadcasterTags" to "",
            "streamCode" to "bk101-5d2e9a", "eventId" to "101"))
        waitUntil { history.getJSONObject(history.length() - 1).getString("decoded_chat") in visibleTexts(chat) }
        assertTrue("Harbour Club" in visibleTexts(chat))
        assertFalse(chat.findViewById<View>(R.id.followBtn).isShown || chat.findViewById<View>(R.id.channelName).isShown)

        chat.findViewById<View>(R.id.shareBtn).performClick()
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(
            APIClient.baseShareUrl + Base64.encodeToString("101&event".toByteArray(), Base64.NO_WRAP)))

        // "Other" starts at 0, which Pay refuses
        chat.findViewById<View>(R.id.tipBtn).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.other).performClick()
        sheet.findViewById<View>(R.id.payBtn).performClick()
        assertTrue(sheet.isShowing)
        assertTrue(sheet.findViewById<View>(R.id.amountEt).isShown)

        // leaving the screen while its clock runs and a tip's payment is asked for
        sheet.findViewById<View>(R.id.one).performClick()
        sheet.findViewById<View>(R.id.payBtn).performClick()
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
    }
}
