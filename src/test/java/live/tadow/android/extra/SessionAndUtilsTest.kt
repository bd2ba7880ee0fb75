/*
 * Tests of SessionManager's shared store, of releasing and preparing again the player shared
 * through MyApplication, and of the chat time formatters in Utils.
 */
package live.tadow.android.extra

import android.os.Looper
import live.tadow.android.MyApplication
import live.tadow.android.waitUntil
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionAndUtilsTest {
    @Test
    fun sessionReadsEmptyUntilSetSharesOneStoreAndClears() {
        val session = SessionManager(RuntimeEnvironment.getApplication())
        // An unset key reads as the empty string, not null, and a fresh store reports logged out.
        assertEquals("", session.getString("dj_id"))
        assertFalse(session.isLoggedIn())
        session.setData("dj_id", "7")
        session.setData(session.IS_LOGIN, true)
        // A second instance sees the first one's writes, so both use one backing store. Clearing
        // it through either one empties it for the other.
        val other = SessionManager(RuntimeEnvironment.getApplication())
        assertEquals("7", other.getString("dj_id"))
        assertTrue(other.isLoggedIn())
        other.clearSession()
        assertEquals("", session.getString("dj_id"))
        assertFalse(session.isLoggedIn())
    }

    @Test
    fun sharedPlayerPlaysAgainAfterARelease() {
        // The player is released first, so the error that follows can only come from a player
        // prepared after the release.
        MyApplication.playerRelease()
        MyApplication.playerPrepare(System.getProperty("tadow.server") + "no-such-video.mp4")
        // the stand-in server answers 404, which only a live player reports
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); MyApplication.mExoPlayer!!.playerError != null }
    }

    @Test
    fun chatTimesFromServerDates() {
        // 18:05:09 becomes 6:05 PM: a 12-hour clock, minutes kept, seconds dropped.
        assertEquals("6:05 PM", Utils.timeString("2024-05-01 18:05:09"))
        assertEquals("2024-05-01 18:05", Utils.convert_to_short_form_24_datetime("2024-05-01 18:05:09"))
        // the history path formats the short form again
        assertEquals("12:30 AM", Utils.timeString(Utils.convert_to_short_form_24_datetime("2024-05-01 00:30:00")))
        // Input that cannot be parsed comes back unchanged instead of throwing.
        assertEquals("not a date", Utils.timeString("not a date"))
    }
}
