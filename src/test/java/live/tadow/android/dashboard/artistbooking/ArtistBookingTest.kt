/*
 * Opens ArtistBookingActivity as a logged-in venue user, passing a DJ id, name and email as
 * extras, then fills the form's text fields directly and drives the date, time and time-zone
 * pickers. One test goes through to a successful submission whose alert closes the screen. The
 * other shows that an empty music preference is refused with its own message and that an unknown
 * DJ id ends in a general error, with the screen left open.
 */
package live.tadow.android.dashboard.artistbooking

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import live.tadow.android.R
import live.tadow.android.alertTexts
import live.tadow.android.dashboard.artistbooking.timezone.TimeZoneActivity
import live.tadow.android.extra.SessionManager
import live.tadow.android.tapAlertAction
import live.tadow.android.visibleTexts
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
import org.robolectric.shadows.ShadowDialog

/** Booking a DJ as the seeded venue user (venue 1), as opened from DJ Nova's profile. */
@RunWith(RobolectricTestRunner::class)
class ArtistBookingTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(djId: String): ArtistBookingActivity {
        // User 2 with venue 1, logged in, written before the activity is built so the screen reads
        // it on creation.
        SessionManager(app).apply { setData("id", "2"); setData("venue_id", "1"); setData(IS_LOGIN, true) }
        return Robolectric.buildActivity(ArtistBookingActivity::class.java, Intent(app, ArtistBookingActivity::class.java)
            .putExtra("djId", djId).putExtra("dj_name", "Marco Vella").putExtra("djEmail", "nova@example.com")).setup().get()
    }

    /**
     * Sets each view's text by id, given as id-to-text pairs, without any typing events.
     */
    private fun fill(activity: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> activity.findViewById<TextView>(id).text = text }

    @Test
    fun pickersFillTheFormAndSubmitShowsSuccessThatCloses() {
        val activity = open("1")
        fill(activity, R.id.venueName to "Harbour Club", R.id.contactNumber to "5550200", R.id.proposedPrice to "300",
            R.id.showDuration to "4", R.id.comment to "Rooftop, 300 guests", R.id.musicPreference to "House")

        // DatePickerDialog months count from zero, so updateDate(2030, 5, 7) is 7 June 2030, shown
        // below as "07-06-2030".
        activity.findViewById<View>(R.id.dateAndTime).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2030, 5, 7) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the date opens the time picker; 21:05 then gives "21:05:00", day-month-year
        // with 24-hour time and zero seconds.
        waitUntil { ShadowDialog.getLatestDialog() is TimePickerDialog }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(21, 5) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals("07-06-2030 21:05:00", activity.findViewById<TextView>(R.id.dateAndTime).text.toString())

        // the time-zone screen lists the server's zones, the search narrows them and a tap returns one
        activity.findViewById<View>(R.id.timeZone).performClick()
        // The time zone comes from a screen started for result; the test builds it from the
        // recorded intent and later passes its result back by hand.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TimeZoneActivity::class.java.name, request.intent.component!!.className)
        val zones = Robolectric.buildActivity(TimeZoneActivity::class.java, request.intent).setup().get()
        val list = zones.findViewById<RecyclerView>(R.id.mRecyclerView)
        // More than 100 entries means the server's zone list has loaded.
        waitUntil { (list.adapter?.itemCount ?: 0) > 100 }
        zones.findViewById<TextView>(R.id.searchEt).text = "berlin"
        // The lowercase "berlin" leaves a single laid-out row, so the search ignores case.
        waitUntil { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        assertTrue(visibleTexts(zones).contains("Europe/Berlin"))
        list.getChildAt(0).findViewById<View>(R.id.timeZoneTv).performClick()
        assertTrue(zones.isFinishing)
        shadowOf(activity).receiveResult(request.intent, shadowOf(zones).resultCode, shadowOf(zones).resultIntent)
        assertEquals("Europe/Berlin", activity.findViewById<TextView>(R.id.timeZone).text.toString())

        activity.findViewById<View>(R.id.submitBtn).performClick()
        // The first alert text is its title, the next ones its message.
        assertEquals("Successfully", alertTexts(activity).first())
        assertTrue(alertTexts(activity).any { it.contains("Your request has been sent to DJ Nova") })
        tapAlertAction(activity, "Okay")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun emptyFieldIsRefusedAndUnknownDjShowsError() {
        // 999 is a DJ id the server does not know.
        val activity = open("999")
        fill(activity, R.id.venueName to "Harbour Club", R.id.contactNumber to "5550200", R.id.proposedPrice to "300",
            R.id.showDuration to "4", R.id.dateAndTime to "07-06-2030 21:05:00", R.id.comment to "Rooftop")
        activity.findViewById<View>(R.id.submitBtn).performClick()
        // Only the music preference is left empty in this form, so it is the field the validation
        // alert names.
        assertEquals(listOf("Validation", "The music preference field is required"), alertTexts(activity).take(2))
        tapAlertAction(activity, "Okay")

        fill(activity, R.id.musicPreference to "House")
        activity.findViewById<View>(R.id.submitBtn).performClick()
        // With the form complete, the unknown DJ makes the submission fail; after dismissing the
        // alert, the screen stays open.
        assertEquals(listOf("Error", "Something went wrong. please try again"), alertTexts(activity).take(2))
        tapAlertAction(activity, "Okay")
        assertFalse(activity.isFinishing)
    }
}
