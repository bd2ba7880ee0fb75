/*
 * A FrameLayout that clips its children to a rounded rectangle. The radius comes from the
 * cornerRadius XML attribute or from setCornerRadius. All three constructors go through init, and
 * dispatchDraw rebuilds a reused Path from the current size on every draw, so resizing needs no
 * extra handling.
 */
package live.tadow.android.extra

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout

import live.tadow.android.R

class RoundedCornerFrameLayout : FrameLayout {
    private var cornerRadius: Float = 0f

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornerFrameLayout)
        // If the attribute is missing the radius is 0, which gives square corners; the dimension
        // is converted to pixels.
        cornerRadius = ta.getDimension(R.styleable.RoundedCornerFrameLayout_cornerRadius, 0f)
        ta.recycle()
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Saving first and restoring afterwards keeps the clip from affecting anything drawn after
        // the children.
        val count = canvas.save()
        path.reset()

        val w = width.toFloat()
        val h = height.toFloat()

        // Clip the children to a rounded rectangle
        path.addRoundRect(0f, 0f, w, h, cornerRadius, cornerRadius, Path.Direction.CW)

        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(count)
    }

    /**
     * The Path is reused across draws so dispatchDraw does not allocate, and reset clears the
     * previous shape.
     */
    private val path: Path = Path()
}
