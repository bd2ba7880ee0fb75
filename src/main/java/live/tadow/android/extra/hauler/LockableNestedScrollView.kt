package live.tadow.android.extra.hauler

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * A NestedScrollView whose scrolling by touch can be switched off (IgnoredAreaView does so while
 * it is touched).
 */
class LockableNestedScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {

    var scrollable = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = scrollable && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = scrollable && super.onTouchEvent(ev)
}
