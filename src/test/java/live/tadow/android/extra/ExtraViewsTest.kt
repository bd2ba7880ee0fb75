/*
 * Checks the app's own helpers on a bare AppCompatActivity, with no server or session. AlertView
 * runs a tapped action's callback and closes, CakePermission reports granted or denied through
 * PermissionActivity, TagContainerLayout wraps its tags into rows within a given width, and
 * HaulerView dismisses only drags past its set distance.
 */
package live.tadow.android.extra

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import live.tadow.android.extra.CakePermission.CakePermission
import live.tadow.android.extra.CakePermission.PermissionActivity
import live.tadow.android.extra.CakePermission.PermissionListener
import live.tadow.android.extra.alertview.AlertView
import live.tadow.android.extra.alertview.enums.AlertActionStyle
import live.tadow.android.extra.alertview.enums.AlertStyle
import live.tadow.android.extra.alertview.objects.AlertAction
import live.tadow.android.extra.hauler.DragDirection
import live.tadow.android.extra.hauler.HaulerView
import live.tadow.android.extra.hauler.setOnDragDismissedListener
import live.tadow.android.extra.tagview.TagContainerLayout
import live.tadow.android.shownAlert
import live.tadow.android.tapAlertAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The rules the app's own views and helpers hold. */
@RunWith(RobolectricTestRunner::class)
class ExtraViewsTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun alertActionRunsItsCallbackThenCloses() {
        val tapped = ArrayList<String>()
        AlertView("Title", "Message", AlertStyle.DIALOG).apply {
            // Both actions record their own title, so the list shows which callback ran.
            addAction(AlertAction("Okay", AlertActionStyle.DEFAULT) { tapped.add(it.title) })
            addAction(AlertAction("Cancel", AlertActionStyle.NEGATIVE) { tapped.add(it.title) })
        }.show(activity)
        tapAlertAction(activity, "Okay")
        // Only the Okay callback ran, and after it no alert is shown.
        assertEquals(listOf("Okay"), tapped)
        assertNull(shownAlert(activity))
    }

    @Test
    fun permissionResultReachesListenerGrantedOrDenied() {
        val app = RuntimeEnvironment.getApplication()
        val answers = ArrayList<String>()
        val listener = object : PermissionListener {
            override fun onPermissionGranted() { answers.add("granted") }
            override fun onPermissionDenied(deniedPermissions: List<String>) { answers.add("denied $deniedPermissions") }
        }
        fun askAndAnswer(grant: Boolean) {
            // With the camera permission not held, check() starts PermissionActivity; the test
            // builds it from the recorded intent and answers its last request.
            CakePermission.create().requestCamera().setPermissionListener(listener).check()
            val asking = Robolectric.buildActivity(PermissionActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            val request = shadowOf(asking).lastRequestedPermission
            // Granting in the shadow app as well makes a later check() find the permission already
            // held.
            if (grant) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
            val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        }
        askAndAnswer(grant = false)
        askAndAnswer(grant = true)
        // once held, check() answers at once without asking
        CakePermission.create().requestCamera().setPermissionListener(listener).check()
        // A denial reports the denied permission names; the third "granted" comes from the last
        // check() with no screen started.
        assertEquals(listOf("denied [${Manifest.permission.CAMERA}]", "granted", "granted"), answers)
    }

    @Test
    fun tagsLayOutFromListWrappingToNewRows() {
        val tags = TagContainerLayout(activity, null)
        tags.tags = listOf("House", "Techno", "Drum and Bass", "Ambient", "Disco", "Garage")
        // An unspecified measure gives the width all tags need on one row; half of it forces
        // wrapping.
        tags.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // half the width one row would need
        val width = tags.measuredWidth / 2
        tags.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        tags.layout(0, 0, width, tags.measuredHeight)
        assertEquals(6, tags.childCount)
        assertEquals(listOf("House", "Techno", "Drum and Bass", "Ambient", "Disco", "Garage"), tags.tags)
        // Distinct child tops count the rows: more than one means the tags wrapped, and every
        // right edge within width means none ran past it.
        val rows = (0 until tags.childCount).map { tags.getChildAt(it).top }.distinct()
        assertTrue("rows $rows", rows.size > 1)
        assertTrue((0 until tags.childCount).all { tags.getChildAt(it).right <= width })
    }

    @Test
    fun dragPastDistanceDismissesShortOfItSpringsBack() {
        val hauler = HaulerView(activity, null)
        val content = FrameLayout(activity)
        hauler.addView(content, FrameLayout.LayoutParams(400, 800))
        activity.setContentView(hauler)
        // Idles so the hauler is attached and laid out before any drag.
        shadowOf(Looper.getMainLooper()).idle()
        val dismissed = ArrayList<DragDirection>()
        hauler.setOnDragDismissedListener { dismissed.add(it) }
        // Drags are sized against this dimension: a third of it, then twice it.
        val distance = activity.resources.getDimension(live.tadow.android.R.dimen.default_drag_dismiss_distance)
        // Down at y 10, two moves and up, all with one timestamp; for dy 90 the y values are 10,
        // 55, 100 and 100.
        fun drag(dy: Float) {
            val t = SystemClock.uptimeMillis()
            for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 10f + dy / 2,
                    MotionEvent.ACTION_MOVE to 10f + dy, MotionEvent.ACTION_UP to 10f + dy)) {
                hauler.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50f, y, 0))
            }
        }
        drag(distance / 3)
        // A second of looper time lets the spring-back finish: nothing was dismissed and the
        // content is back at zero translation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(emptyList<DragDirection>(), dismissed)
        assertEquals(0f, content.translationY)
        drag(distance * 2)
        // Twice the distance downward dismisses once and reports DOWN.
        assertEquals(listOf(DragDirection.DOWN), dismissed)
    }
}
