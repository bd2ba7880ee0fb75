package live.tadow.android.extra.hauler

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs
import live.tadow.android.R

/**
 * Lets the content (the first child) be dragged down, or up when dragUpEnabled, once it cannot
 * scroll further that way. Released at least dragDismissDistance from where the drag began, it
 * reports the direction to the dismissed listener and stays where it was let go; released short
 * of it, it springs back.
 */
class HaulerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val dragDismissDistance: Float
    private val dragElasticity: Float
    private val dragUpEnabled: Boolean
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var dragging = false
    internal var onDragDismissedListener: ((DragDirection) -> Unit)? = null

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.HaulerView)
        dragDismissDistance = ta.getDimension(
            R.styleable.HaulerView_dragDismissDistance,
            resources.getDimension(R.dimen.default_drag_dismiss_distance)
        )
        // The content follows the finger at this fraction of the drag.
        dragElasticity = ta.getFloat(R.styleable.HaulerView_dragElasticity, 0.8f)
        dragUpEnabled = ta.getBoolean(R.styleable.HaulerView_dragUpEnabled, false)
        ta.recycle()
    }

    // Down needs the content at its top; up needs it at its bottom.
    private fun canDrag(dy: Float): Boolean {
        val content = getChildAt(0) ?: return false
        return if (dy > 0) !content.canScrollVertically(-1)
        else dragUpEnabled && !content.canScrollVertically(1)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                if (!dragging && abs(dy) > touchSlop && canDrag(dy)) dragging = true
            }
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val content = getChildAt(0) ?: return false
        val dy = ev.y - downY
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && abs(dy) > touchSlop && canDrag(dy)) dragging = true
                if (dragging) content.translationY = allowed(dy) * dragElasticity
            }
            MotionEvent.ACTION_UP -> {
                if (dragging && abs(allowed(dy)) >= dragDismissDistance) {
                    dragging = false
                    onDragDismissedListener?.invoke(if (dy > 0) DragDirection.DOWN else DragDirection.UP)
                } else {
                    springBack()
                }
            }
            MotionEvent.ACTION_CANCEL -> springBack()
        }
        return true
    }

    // Without dragUpEnabled the content does not go above its place.
    private fun allowed(dy: Float): Float = if (dragUpEnabled) dy else dy.coerceAtLeast(0f)

    private fun springBack() {
        dragging = false
        getChildAt(0)?.animate()?.translationY(0f)?.setDuration(200)?.start()
    }
}

fun HaulerView.setOnDragDismissedListener(listener: (DragDirection) -> Unit) {
    onDragDismissedListener = listener
}
