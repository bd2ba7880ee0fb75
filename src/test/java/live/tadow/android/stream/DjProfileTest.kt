/*
 * Tests of DjProfileActivity opened with a djId extra. One test covers a known DJ, whose profile,
 * social links and availability button are filled from the server. The other covers an id the
 * server does not know. Visibility checks use isShown, so a view counts as visible only if it and
 * all its parents are visible.
 */
package live.tadow.android.stream

import android.content.Intent
import android.net.Uri
import android.view.View
import live.tadow.android.R
import live.tadow.android.dashboard.artistbooking.ArtistBookingActivity
import live.tadow.android.visibleTexts
import live.tadow.android.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DjProfileTest {
    /**
     * setup() drives the activity to resumed, so the profile request has already been sent when
     * this returns.
     */
    private fun open(djId: String): DjProfileActivity = Robolectric.buildActivity(DjProfileActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DjProfileActivity::class.java).putExtra("djId", djId)).setup().get()

    @Test
    fun profileShowsTheDjOpensOnlyExistingLinksAndChecksAvailability() {
        val activity = open("1")
        // The availability button showing is taken as the sign that the profile has loaded.
        waitUntil { activity.findViewById<View>(R.id.checkAvbBtn).isShown }
        assertTrue(visibleTexts(activity).containsAll(listOf("DJ Nova", "Marco Vella",
            "Deep house and melodic techno, sunset to sunrise.", "Valletta, Malta MT")))
        // DJ Nova has Instagram and X links, no Facebook or YouTube
        assertEquals(listOf(true, false, true, false),
            listOf(R.id.instagramBtn, R.id.facebookBtn, R.id.xBtn, R.id.youtubeBtn).map { activity.findViewById<View>(it).isShown })
        // Each tapped link starts an ACTION_VIEW intent whose data is the exact URL.
        for ((button, link) in listOf(R.id.instagramBtn to "https://instagram.example/djnova", R.id.xBtn to "https://x.example/djnova")) {
            activity.findViewById<View>(button).performClick()
            val view = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertEquals(Uri.parse(link), view.data)
        }
        // with no app to open it, a tap on a link does nothing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        activity.findViewById<View>(R.id.instagramBtn).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false)
        activity.findViewById<View>(R.id.checkAvbBtn).performClick()
        // The booking screen receives the DJ's id, name and email as extras.
        val booking = shadowOf(activity).nextStartedActivity
        assertEquals(ArtistBookingActivity::class.java.name, booking.component!!.className)
        assertEquals(listOf("1", "Marco Vella", "nova@example.com"),
            listOf("djId", "dj_name", "djEmail").map { booking.getStringExtra(it) })
    }

    @Test
    fun unknownDjLeavesProfileEmptyWithoutBookingOrLinks() {
        val activity = open("999")
        waitUntil { !ShadowDialog.getLatestDialog().isShowing } // the loading box closes on the answer
        assertEquals(listOf(false, false, false, false, false, false),
            listOf(R.id.address, R.id.instagramBtn, R.id.facebookBtn, R.id.xBtn, R.id.youtubeBtn, R.id.checkAvbBtn)
                .map { activity.findViewById<View>(it).isShown })
        // Nothing was started, so no link or booking screen opened on its own.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
