package live.tadow.android.extra.hauler

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * A gesture that starts here belongs to this area and its children: the HaulerView and the scroll
 * view above do not take it over, and the scroll view is locked until the finger lifts.
 */
class IgnoredAreaView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var scrollViewParent: LockableNestedScrollView? = null

    fun setScrollViewParent(scrollView: LockableNestedScrollView) {
        scrollViewParent = scrollView
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                scrollViewParent?.scrollable = false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> scrollViewParent?.scrollable = true
        }
        super.dispatchTouchEvent(ev)
        // Kept even when no child handles it, so the rest of the gesture still comes here.
        return true
    }
}
