package live.tadow.android.extra

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat

/**
 * An EditText that tells the keyboard it takes images (stickers, GIFs) and hands each committed
 * item to the listener set by setKeyBoardInputCallbackListener.
 */
class ChatEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    private var keyBoardInputCallbackListener: ((InputContentInfoCompat?, Int, Bundle?) -> Unit)? = null

    fun setKeyBoardInputCallbackListener(listener: (inputContentInfo: InputContentInfoCompat?, flags: Int, opts: Bundle?) -> Unit) {
        keyBoardInputCallbackListener = listener
    }

    override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection? {
        val ic = super.onCreateInputConnection(editorInfo) ?: return null
        EditorInfoCompat.setContentMimeTypes(editorInfo, MIME_TYPES)
        // Without a listener the content is refused, so the keyboard can fall back to text.
        return InputConnectionCompat.createWrapper(ic, editorInfo) { inputContentInfo, flags, opts ->
            val listener = keyBoardInputCallbackListener ?: return@createWrapper false
            listener(inputContentInfo, flags, opts)
            true
        }
    }

    companion object {
        private val MIME_TYPES = arrayOf("image/png", "image/gif", "image/jpeg", "image/webp")
    }
}
