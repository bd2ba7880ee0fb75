/*
 * Opens dashboard.MainActivity with a session written by start() and checks its bottom bar and
 * header. Each tab renames the title, the profile icon starts ProfileActivity, logout asks before
 * clearing the session and finishing, and the Event item shows only for DJ or venue sessions.
 */
package live.tadow.android.dashboard

import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import live.tadow.android.R
import live.tadow.android.alertTexts
import live.tadow.android.dashboard.profile.ProfileActivity
import live.tadow.android.extra.SessionManager
import live.tadow.android.tapAlertAction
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

/** dashboard.MainActivity: the bottom-bar home opened on its own. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * One SessionManager over the application, used by start() to write the session and by the
     * assertions to read whether logout cleared it.
     */
    private val session = SessionManager(RuntimeEnvironment.getApplication())

    /**
     * A null id leaves that key unwritten, unlike "0", which is stored; the event-tab test covers
     * both.
     */
    private fun start(djId: String?, venueId: String?): MainActivity {
        session.setData("id", "1")
        djId?.let { session.setData("dj_id", it) }
        venueId?.let { session.setData("venue_id", it) }
        session.setData(session.IS_LOGIN, true)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun bar(a: MainActivity) = a.findViewById<BottomNavigationView>(R.id.bottomNavigationView)

    @Test
    fun tabsTitleTheScreenProfileIconOpensProfileAndLogoutAsksFirst() {
        val a = start("1", "0")
        val title = a.findViewById<TextView>(R.id.titleTv)
        assertEquals("Following", title.text)
        bar(a).findViewById<View>(R.id.action_artist).performClick()
        waitUntil { title.text == "Artist" }
        bar(a).findViewById<View>(R.id.action_event).performClick()
        waitUntil { title.text == "Event" }

        a.findViewById<View>(R.id.profileIcon).performClick()
        assertEquals(ProfileActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)

        bar(a).findViewById<View>(R.id.action_logout).performClick()
        assertTrue(alertTexts(a).contains("Are you sure you want to logout your account?"))
        // Cancel leaves the user logged in and the screen open; only "Yes, I Want" logs out and
        // finishes the activity.
        tapAlertAction(a, "Cancel")
        assertTrue(session.isLoggedIn() && !a.isFinishing)
        bar(a).findViewById<View>(R.id.action_logout).performClick()
        tapAlertAction(a, "Yes, I Want")
        assertFalse(session.isLoggedIn())
        assertTrue(a.isFinishing)
    }

    @Test
    fun eventTabOnlyForDjOrVenueSessions() {
        val cases = listOf(Triple("1", "0", true), Triple("0", "1", true), Triple("0", "0", false), Triple(null, null, false))
        for ((dj, venue, shown) in cases) {
            // Cleared between cases so ids from an earlier case do not carry over; without it, the
            // null case would still find dj_id "0" from the case before.
            session.clearSession()
            assertEquals("dj=$dj venue=$venue", shown, bar(start(dj, venue)).menu.findItem(R.id.action_event).isVisible)
        }
    }
}
