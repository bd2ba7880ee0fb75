/*
 * Robolectric tests of how the app reacts to connectivity changes and to a posted notification.
 * The network helper swaps the shadow ConnectivityManager's active network and sends the
 * connectivity broadcast. It then waits for NetworkReceiver's static flag to follow, so every
 * assertion after it sees the receiver's reaction already applied. The two-way stream test reads
 * the shared StreamHelper's GenericStream and the shared video player held in MyApplication, so it
 * depends on state kept in those singletons. The notification test posts one notification and
 * checks its title, its text and the intent a tap on it would send.
 */
package live.tadow.android.extra

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.media3.common.Player
import com.pedro.library.generic.GenericStream
import live.tadow.android.MyApplication
import live.tadow.android.backend.APIClient
import live.tadow.android.broadcast.MainDashboard
import live.tadow.android.stream.DeepLinkActivity
import live.tadow.android.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NetworkAndNotificationTest {
    /**
     * The Robolectric application; system services and broadcasts in both tests go through it.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The system's connectivity broadcast after the network goes [up] or down. */
    private fun network(up: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The network is Wi-Fi and marked available, and both the DetailedState and the State
        // follow [up], so code that reads either one sees the same status.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            if (up) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, if (up) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED))
        // The intent is sent explicitly so that registered receivers, NetworkReceiver among them,
        // read the state that was just set.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Returns only once the receiver has recorded the new status, so the stream assertions
        // after it do not race the broadcast.
        waitUntil { NetworkReceiver.isNetworkStatus == up }
    }

    /** The camera stream of a two-way event goes out through the shared StreamHelper's publisher. */
    private fun cameraStreaming(): Boolean = MyApplication.mStreamHelper.javaClass.getDeclaredField("mGenericStream\$delegate")
        .apply { isAccessible = true }.get(MyApplication.mStreamHelper).let { (it as Lazy<*>).value as GenericStream }.isStreaming

    @Test
    fun networkLossPausesTheTwoWayStreamAndItsReturnResumesIt() {
        // A logged-in session for user 3 with dj_id 1. Camera and microphone are granted next, so
        // the dashboard needs no permission prompt.
        SessionManager(app).apply { setData("id", "3"); setData("dj_id", "1"); setData(IS_LOGIN, true) }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(MainDashboard::class.java).setup().get()
        // the live event 101 as the Event tab plays it: the DJ's camera goes out as a two-way stream
        activity.playStream(bundleOf("isChannel" to false, "djId" to "1", "djName" to "DJ Nova", "djProfileImage" to "",
            "isFollow" to 0, "totalFollower" to 0, "broadcasterId" to "101", "broadcasterName" to "Harbour Club",
            "broadcasterDes" to "", "broadcasterTags" to "", "streamCode" to "bk101-5d2e9a", "eventId" to "101",
            "twoWayStream" to true, "eventStreamCode" to "rt101-a41c07", "is_live" to 1))
        // Taken before the network drops, so the same player object is checked after the loss and
        // after the return.
        val player = MyApplication.mVideoStreamHelper.player
        // The GenericStream is private and kept behind a Kotlin lazy delegate, so it is reached by
        // reading the mGenericStream$delegate field by reflection and taking its value.
        assertTrue(cameraStreaming())
        network(false)
        assertFalse(cameraStreaming())
        // without a network the player's stream fails (the media host is not reachable from here either)
        waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); player.playerError != null }
        // After the error the player is back in STATE_IDLE.
        assertEquals(Player.STATE_IDLE, player.playbackState)
        network(true)
        assertTrue(cameraStreaming())
        // With the network back the player is loading again, so it reports buffering rather than
        // idle.
        assertEquals(Player.STATE_BUFFERING, player.playbackState)
    }

    @Test
    fun notificationOpensItsLink() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The link is the share base URL followed by an encoded code, the same shape the deep-link
        // tests build.
        val uri = Uri.parse(APIClient.baseShareUrl + "MSZjaGFubmVs")
        NotificationHelper(app).createNotification("DJ Nova is live", "Nova Nights", uri, false)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() also fails if more than one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("DJ Nova is live", shadowOf(notification).contentTitle)
        assertEquals("Nova Nights", shadowOf(notification).contentText)
        // The saved Intent inside the content PendingIntent is what a tap would start:
        // DeepLinkActivity, with the link as its data.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(DeepLinkActivity::class.java.name, open.component!!.className)
        assertEquals(uri, open.data)
    }
}
