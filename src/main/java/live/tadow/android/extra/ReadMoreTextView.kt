package live.tadow.android.extra

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import live.tadow.android.R

/**
 * Text longer than readMoreMaxLine lines is cut to that many lines and ends with readMoreText in
 * readMoreColor. A tap on the collapsed view shows the whole text; setting new text collapses
 * again.
 */
class ReadMoreTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private val readMoreColor: Int
    private val readMoreMaxLine: Int
    private val readMoreText: String
    private var fullText: CharSequence = ""
    private var expanded = false
    private var collapsed = false
    // Set while this view swaps its own text, so setText keeps fullText.
    private var internalChange = false

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ReadMoreTextView)
        readMoreColor = ta.getColor(R.styleable.ReadMoreTextView_readMoreColor, ContextCompat.getColor(context, R.color.read_more))
        readMoreMaxLine = ta.getInt(R.styleable.ReadMoreTextView_readMoreMaxLine, 3)
        readMoreText = ta.getString(R.styleable.ReadMoreTextView_readMoreText) ?: context.getString(R.string.read_more)
        ta.recycle()
        // Text given in XML was set by the super constructor, before the fields above existed.
        fullText = text ?: ""
        setOnClickListener {
            if (collapsed) {
                expanded = true
                collapsed = false
                replaceText(fullText)
            }
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (!internalChange) {
            fullText = text ?: ""
            expanded = false
            collapsed = false
        }
        super.setText(text, type)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val textLayout = layout ?: return
        if (!expanded && textLayout.lineCount > readMoreMaxLine && readMoreMaxLine > 0) {
            // The label takes the place of the end of the last kept line.
            val label = "… $readMoreText"
            val end = (textLayout.getLineEnd(readMoreMaxLine - 1) - label.length).coerceIn(0, fullText.length)
            val shown = SpannableStringBuilder(fullText.subSequence(0, end).trimEnd()).append("… ")
            val start = shown.length
            shown.append(readMoreText)
            shown.setSpan(ForegroundColorSpan(readMoreColor), start, shown.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            collapsed = true
            post { replaceText(shown) }
        }
    }

    private fun replaceText(shown: CharSequence) {
        internalChange = true
        text = shown
        internalChange = false
    }
}
