/*
 * Tests of DeepLinkActivity against the running backend. Each link is built from the share base
 * URL plus a Base64 code and opened as an ACTION_VIEW intent. The tests then follow it to the
 * screen the activity starts once the server answers. The post helper calls backend methods
 * directly to set up server state, such as a stream's live status or a new user. Login state is
 * written through SessionManager before a link is opened, because logged-in and logged-out users
 * take different routes: straight to MainDashboard with a deepLinkData bundle, or through
 * AuthActivity, which opens the link again after sign-in.
 */
package live.tadow.android.stream

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import live.tadow.android.R
import live.tadow.android.closeScreens
import live.tadow.android.openScreen
import live.tadow.android.alertTexts
import live.tadow.android.auth.AuthActivity
import live.tadow.android.backend.APIClient
import live.tadow.android.broadcast.MainDashboard
import live.tadow.android.extra.SessionManager
import live.tadow.android.tapAlertAction
import live.tadow.android.visibleTexts
import live.tadow.android.waitUntil
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Share links: APIClient.baseShareUrl + Base64 of "<id>&channel", "<id>&event" or "<token>&venue". */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @After
    fun end() = closeScreens()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * NO_WRAP keeps the encoded code on one line, so no line break ends up inside the URI.
     */
    private fun link(code: String) =
        Uri.parse(APIClient.baseShareUrl + Base64.encodeToString(code.toByteArray(), Base64.NO_WRAP))

    /**
     * Sends a form POST to the named backend method and parses the reply body as JSON. It blocks
     * the test thread, and a missing body throws.
     */
    private fun post(method: String, vararg fields: Pair<String, String>): JSONObject {
        val form = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url(APIClient.baseUrl + method).post(form).build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    /**
     * Returns the SessionManager so the caller can later read values the app writes into it.
     */
    private fun logIn(id: String) = SessionManager(app).apply { setData("id", id); setData(IS_LOGIN, true) }

    /**
     * setup() runs create, start and resume, so the activity has already handled the link when
     * this returns.
     */
    private fun open(uri: Uri) = Robolectric.buildActivity(DeepLinkActivity::class.java,
        Intent(Intent.ACTION_VIEW, uri, app, DeepLinkActivity::class.java)).setup().get()

    /** The screen [activity] started once the server answered. */
    private fun started(activity: android.app.Activity): Intent {
        // The peek leaves the intent queued, and the next line takes it off, so a later call sees
        // the intent started after it.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun channelLinkPlaysTheChannelInTheDashboard() {
        logIn("1")
        // Logged in, a channel link leads to MainDashboard.
        val dashboard = started(open(link("1&channel")))
        assertEquals(MainDashboard::class.java.name, dashboard.component!!.className)
        // The dashboard is opened with the exact intent DeepLinkActivity started, extras included.
        val activity = openScreen(MainDashboard::class.java, dashboard).get()
        // One second of main-looper time lets the bottom sheet settle and the chat fragment fill
        // in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.mBottomSheetBehavior.state)
        val chat = activity.findViewById<View>(R.id.fragment_container_view_chat)
        assertTrue(visibleTexts(chat).containsAll(listOf("Nova Nights", "DJ Nova")))
        // a link cut short inside a Base64 group ends the screen
        assertTrue(open(Uri.parse(APIClient.baseShareUrl + "MSZjaGFubmVsJ")).isFinishing)
    }

    @Test
    fun eventLinkCarriesTheEventAndVenueLinkSharesItAndSaysSo() {
        logIn("1")
        // Marks stream 101 live on the server, so the bundle's is_live reads 1.
        post("setStreamStatus", "id" to "101", "status" to "1")
        val data = started(open(link("101&event"))).getBundleExtra("deepLinkData")!!
        assertEquals(listOf("101", "bk101-5d2e9a", "Harbour Club", "1"),
            listOf("eventId", "streamCode", "broadcasterName", "djId").map { data.getString(it) })
        // The default of true makes a missing key fail this check.
        assertEquals(false, data.getBoolean("isChannel", true))
        assertEquals(1, data.getInt("is_live"))

        // a new user (the venue link gives the user that venue on the server)
        val signUp = post("addUserProfile", "name" to "Link Guest", "email" to "guest${System.nanoTime()}@example.com",
            "password" to "guest12345")
        // The nanoTime in the email gives a fresh account on each run. The id in the reply becomes
        // the logged-in user.
        val session = logIn(signUp.getJSONArray("data").getJSONObject(0).getString("id"))
        val venue = open(link("rt101-a41c07&venue"))
        assertEquals("Event", alertTexts(venue).first())
        assertTrue(alertTexts(venue).any { it.startsWith("Harbour Club shared the event with DJ Nova on ") })
        // Opening the venue link writes the shared event's dj_id and venue_id into the session.
        assertEquals(listOf("1", "1"), listOf(session.getString("dj_id"), session.getString("venue_id")))
        // The screen starts MainDashboard and finishes once Okay is tapped.
        tapAlertAction(venue, "Okay")
        assertEquals(MainDashboard::class.java.name, shadowOf(venue).nextStartedActivity.component!!.className)
        assertTrue(venue.isFinishing)
    }

    @Test
    fun loggedOutLinkGoesThroughLoginAndOpensAfterIt() {
        val uri = link("3&channel")
        // Logged out, the first screen started is AuthActivity, which keeps the original link as
        // its data.
        val login = shadowOf(open(uri)).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, login.component!!.className)
        assertEquals(uri, login.data)

        val auth = Robolectric.buildActivity(AuthActivity::class.java, login).setup().get()
        // Ending the intro video by hand brings up the login form that the next wait looks for.
        shadowOf(auth.findViewById<VideoView>(R.id.videoview)).onCompletionListener.onCompletion(null)
        waitUntil { auth.findViewById<View>(R.id.loginBtn) != null }
        auth.findViewById<TextView>(R.id.userEmail).text = "fan@example.com"
        auth.findViewById<TextView>(R.id.userPassword).text = "fan12345"
        auth.findViewById<View>(R.id.loginBtn).performClick()
        waitUntil { auth.isFinishing }
        // generateSequence stops at the first null, so this takes every started intent off the
        // queue. associateBy keeps one intent per class name.
        val next = generateSequence { shadowOf(auth).nextStartedActivity }.associateBy { it.component!!.className }
        // After login both the dashboard and DeepLinkActivity are started, the latter again with
        // the same link.
        assertEquals(setOf(MainDashboard::class.java.name, DeepLinkActivity::class.java.name), next.keys)
        assertEquals(uri, next.getValue(DeepLinkActivity::class.java.name).data)

        // Opened again while logged in, the link now reaches the channel's data.
        val data = started(open(uri)).getBundleExtra("deepLinkData")!!
        assertEquals(listOf("3", "low-tide-radio-c20e"), listOf(data.getString("eventId"), data.getString("streamCode")))
    }
}
