/*
 * Drives the logged-in home screen through its bottom-bar tabs with Robolectric: seeding the
 * session, opening MainDashboard, then tapping rows, dialogs and the QR scanner. Each test begins
 * with start(), which writes the session and keeps the activity controller so a test can later
 * pause and resume the screen. tab() reaches the nav host's current child fragment, and rows()
 * waits until that tab's list holds an expected count before returning its laid-out rows. Playback
 * is confirmed by sheetSettles, which advances the main looper until the bottom sheet reaches a
 * state, and by chatShows, which waits for a text in the chat layout.
 */
package live.tadow.android.dashboard

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.budiyev.android.codescanner.CodeScanner
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.stripe.android.paymentsheet.PaymentSheet
import live.tadow.android.R
import live.tadow.android.closeScreens
import live.tadow.android.openScreen
import live.tadow.android.alertTexts
import live.tadow.android.broadcast.MainDashboard
import live.tadow.android.extra.SessionManager
import live.tadow.android.shownAlert
import live.tadow.android.stream.DjProfileActivity
import live.tadow.android.stream.QrCodeActivity
import live.tadow.android.tapAlertAction
import live.tadow.android.visibleTexts
import live.tadow.android.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The home screen's tabs, logged in from the start, against the stand-in server (a tall screen, so
 * every row of the short seeded lists is laid out).
 */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class DashboardTabsTest {
    /**
     * Runs closeScreens after every test, whether the test passed or failed.
     */
    @After
    fun end() = closeScreens()

    /**
     * Set by start() and kept so a test can pause and resume the dashboard it opened; reading it
     * before start() throws, being lateinit.
     */
    private lateinit var controller: ActivityController<MainDashboard>

    /**
     * Both ids default to "0". The event-tab test passes "1" for one of them to get a DJ or venue
     * session, which decides whether the Event tab shows. The session is written before
     * openScreen, so the dashboard sees a logged-in user as it is created.
     */
    private fun start(djId: String = "0", venueId: String = "0"): MainDashboard {
        SessionManager(RuntimeEnvironment.getApplication()).apply {
            mapOf("id" to "1", "name" to "Sam Fan", "email" to "fan@example.com", "dj_id" to djId, "venue_id" to venueId)
                .forEach { (k, v) -> setData(k, v) }
            setData(IS_LOGIN, true)
        }
        controller = openScreen(MainDashboard::class.java)
        return controller.get()
    }

    /**
     * The fragment the nav host shows now, found as the primary navigation fragment of the host's
     * child manager; either !! fails the test at once if the host or its current fragment is
     * absent.
     */
    private fun tab(a: MainDashboard): Fragment =
        a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!.childFragmentManager.primaryNavigationFragment!!

    /** Taps the bottom bar's item [id] and waits for its tab. */
    private fun openTab(a: MainDashboard, id: Int): Fragment {
        a.findViewById<View>(id).performClick()
        // Waits for the destination to match the tapped id and for the fragment to be resumed, so
        // callers can call requireView() on the returned tab.
        waitUntil { tab(a).findNavController().currentDestination?.id == id && tab(a).isResumed }
        return tab(a)
    }

    /** The rows of the shown tab's list, once it holds [count]. */
    private fun rows(a: MainDashboard, count: Int): List<View> {
        val list = tab(a).requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        // Both counts must match: itemCount says the data arrived, childCount says that many rows
        // are laid out, and findViewHolderForAdapterPosition below returns null for a row that is
        // not laid out. The tall-screen qualifier on the class keeps every row of these short
        // lists on screen.
        waitUntil { list.adapter!!.itemCount == count && list.childCount == count }
        return (0 until count).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Picks the first row whose visible texts include text; throws NoSuchElementException if none
     * does.
     */
    private fun row(rows: List<View>, text: String) = rows.first { text in visibleTexts(it) }

    /** The sheet moves to [state] as its animation runs (the looper's clock moves on). */
    private fun sheetSettles(a: MainDashboard, state: Int) = waitUntil {
        // Each pass moves the main looper's clock on by 100 ms so the sheet animation can advance;
        // waitUntil repeats until the behavior reports state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        a.mBottomSheetBehavior.state == state
    }

    private fun chatShows(a: MainDashboard, text: String) = waitUntil { text in visibleTexts(a.binding.chatLayout) }

    @Test
    fun followingListPlaysFreeAndSubscribedChannelsAndSubscribesToPaidOnlyWhenPaid() {
        val a = start()
        val rows = rows(a, 3)
        val nova = row(rows, "Nova Nights")
        assertTrue(visibleTexts(nova).containsAll(listOf("Weekly deep house night, streamed live.", "House", "Weekly", "Live")))
        assertEquals(View.GONE, nova.findViewById<View>(R.id.paidIv).visibility)
        val kora = row(rows, "Kora Sessions")
        assertTrue(visibleTexts(kora).containsAll(listOf("Members-only amapiano sessions.", "Amapiano", "Offline")))
        assertEquals(View.VISIBLE, kora.findViewById<View>(R.id.paidIv).visibility)

        // a moved row plays the channel it shows
        (tab(a) as FollowingFragment).mChannelAdapter.moveItem(rows.indexOf(nova), if (rows.indexOf(nova) == 0) 2 else 0)
        // Gives the queued move a turn to run. The tap then goes to the same row view object at
        // its new place (index 2 if it was first, else index 0), and the chat that opens must
        // still be that channel's.
        waitUntil { true }
        nova.performClick()
        sheetSettles(a, BottomSheetBehavior.STATE_EXPANDED)
        chatShows(a, "Great set tonight!")
        // Tapping another free row switches the playing channel, so the chat changes to that
        // channel's text.
        row(rows, "Low Tide Radio").performClick()
        chatShows(a, "Perfect for working late")

        // paid and not subscribed: the subscription dialog; unpaid billing changes nothing
        kora.performClick()
        // Local helper that taps Subscribe in whichever dialog was shown last, so it serves both
        // times the dialog opens.
        fun subscribe() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.subscribeBtn).performClick()
        assertTrue("Subscribe for $5 per month" in visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView))
        subscribe()
        // With no completed payment the dialog closes and no alert follows; the next tap on the
        // same row opens the dialog again instead of playing.
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        assertNull(shownAlert(a))
        kora.performClick()
        // After this call the second Subscribe ends in the thank-you alert, unlike the first.
        PaymentSheet.completeNextPayment()
        subscribe()
        assertTrue(alertTexts(a).containsAll(listOf("Thank you", "You have subscribed to Kora Sessions.")))
        // Rows are looked up afresh through rows(), which waits again for three laid-out rows; the
        // paid channel now plays instead of asking.
        row(rows(a, 3), "Kora Sessions").performClick()
        chatShows(a, "Kora Sessions")
    }

    @Test
    fun followingTabChecksLiveStatusOnTheMainLooperWhileShown() {
        val a = start()
        rows(a, 3)
        val following = tab(a) as FollowingFragment
        // Waits up to 2000 ms for mLiveStatus to reach count; its size grows by one per channel
        // checked, so it counts the checks done.
        fun checked(count: Int) = waitUntil(2_000) { following.mLiveStatus.size == count }
        checked(1)
        // the next channel is checked 5 s later by the main looper's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        checked(2)
        // a check that falls due while a reload has emptied the list ends, and the reload starts them again
        controller.pause()
        following.mLiveStatus.clear()
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 5_000)
        controller.resume()
        // One entry rather than a continuation from two: after resume the checks began again from
        // the start.
        checked(1)
        // leaving the tab ends the checks
        openTab(a, R.id.action_artist)
        // Ten seconds of looper time would run two more checks if any were still scheduled;
        // clearing and idling again, then giving background work ten 20 ms chances to post back,
        // leaves time for a stray check to add an entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        following.mLiveStatus.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        repeat(10) { Thread.sleep(20); waitUntil { true } }
        assertTrue(following.mLiveStatus.isEmpty())
    }

    @Test
    fun artistTabListsDjsSearchFiltersAndOpensProfile() {
        val a = start()
        val search = openTab(a, R.id.action_artist).requireView().findViewById<EditText>(R.id.searchEt)
        val all = rows(a, 3).flatMap { visibleTexts(it) }
        // The list's toString is the failure message, so a miss shows every text found.
        assertTrue(all.toString(), all.containsAll(listOf("Marco Vella", "DJ Nova", "Techno", "Kora Beats", "Low Tide")))
        // by adopted name, name and speciality, case aside
        for ((word, dj) in listOf("kora" to "Kora Beats", "BRANDT" to "Low Tide", "techno" to "DJ Nova")) {
            search.setText(word)
            // rows(a, 1) waits for exactly one laid-out row, so the search must also drop the
            // other two DJs, not just keep the match.
            assertTrue(dj in visibleTexts(rows(a, 1).single()))
        }
        search.setText("no such dj")
        assertTrue("No artists found" in visibleTexts(tab(a).requireView()))
        // Clearing the search brings all three rows back.
        search.setText("")
        row(rows(a, 3), "Kora Beats").performClick()
        // The profile screen is not run here; Robolectric records the started intent, whose djId
        // extra must be the tapped DJ's id, "2".
        val started = shadowOf(a).nextStartedActivity
        assertEquals(DjProfileActivity::class.java.name, started.component!!.className)
        assertEquals("2", started.getStringExtra("djId"))
    }

    @Test
    fun eventTabOnlyForDjOrVenueListsEventsAndPlaysOnlyLiveOnes() {
        fun eventTabShown(a: MainDashboard) = a.binding.bottomNavigationView.menu.findItem(R.id.action_event).isVisible
        // Each start() writes the session again and opens a new dashboard: ids 0/0 hide the Event
        // tab, dj 1 shows it, and venue 1 shows it.
        assertFalse(eventTabShown(start()))
        assertTrue(eventTabShown(start(djId = "1")))
        val a = start(venueId = "1")
        assertTrue(eventTabShown(a))
        openTab(a, R.id.action_event)
        val rows = rows(a, 2)
        val texts = visibleTexts(rows[0])
        assertTrue(texts.toString(), "Harbour Club" in texts && "$300" in texts)
        // The date reads as two-digit day, three-letter month and year, such as "07 Jun, 2030",
        // and the time is 12-hour with AM or PM.
        assertTrue(texts.toString(), texts.any { Regex("""\d\d [A-Z][a-z]{2}, \d{4}""").matches(it) })
        assertTrue(texts.toString(), texts.any { Regex("""\d\d:\d\d [AP]M""").matches(it) })
        assertTrue("$450" in visibleTexts(rows[1]))

        // The second event has not started, so the app shows an alert instead of playing; the
        // alert is dismissed before the next tap.
        rows[1].performClick()
        assertTrue(alertTexts(a).contains("Event not started yet."))
        tapAlertAction(a, "Okay")
        // The first event is live and opens the player sheet with that event's chat.
        rows[0].performClick()
        sheetSettles(a, BottomSheetBehavior.STATE_EXPANDED)
        chatShows(a, "Welcome to Harbour Club live!")
    }

    /** Taps Scan QR, lets the scanner see [text]; returns the dashboard and the scanner screen. */
    private fun scan(text: String): Pair<MainDashboard, QrCodeActivity> {
        val a = start()
        // The Scan button starts QrCodeActivity through the dashboard; Robolectric only records
        // the intent.
        openTab(a, R.id.action_scanqr).requireView().findViewById<View>(R.id.scanBtn).performClick()
        val request = shadowOf(a).nextStartedActivity
        assertEquals(QrCodeActivity::class.java.name, request.component!!.className)
        // The scanner screen is built from the recorded intent so it gets the same extras the
        // dashboard sent.
        val qr = Robolectric.buildActivity(QrCodeActivity::class.java, request).setup().get()
        CodeScanner.decode(text)
        // A scanned text either finishes the scanner with a result or shows a toast; the wait ends
        // on whichever comes first.
        waitUntil { qr.isFinishing || ShadowToast.getTextOfLatestToast() != null }
        // Only a finished scanner has a result. It is handed back to the dashboard as the answer
        // to the recorded request, which is how a valid link reaches the player.
        if (qr.isFinishing) shadowOf(a).receiveResult(request, shadowOf(qr).resultCode, shadowOf(qr).resultIntent)
        return a to qr
    }

    @Test
    fun scannedEventLinkPlaysThatEvent() {
        val (a, _) = scan("https://play.qrstream.example/event?id=101")
        sheetSettles(a, BottomSheetBehavior.STATE_EXPANDED)
        chatShows(a, "Welcome to Harbour Club live!")
    }

    @Test
    fun otherScannedTextsAreInvalid() {
        // Four refusals: a link on another host, one without an id, one whose id the server does
        // not know, and plain text.
        for (text in listOf("https://elsewhere.example/event?id=101", "https://play.qrstream.example/event",
            "https://play.qrstream.example/event?id=999", "hello")) {
            // Reset so the toast read below belongs to this round and not the previous text.
            ShadowToast.reset()
            val (_, qr) = scan(text)
            // A refused code keeps the scanner open.
            assertFalse(qr.isFinishing)
            assertEquals("Invalid QR Code", ShadowToast.getTextOfLatestToast())
        }
    }
}
