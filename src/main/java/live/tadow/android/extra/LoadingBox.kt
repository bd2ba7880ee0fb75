/*
 * Wraps a non-cancelable AlertDialog that shows a loading image and is built once in the
 * constructor. show and dismiss only forward to that dialog, so one instance can be shown and
 * hidden repeatedly.
 */
package live.tadow.android.extra

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import live.tadow.android.R

class LoadingBox constructor(context: Context){
  var dialog: AlertDialog? = null

    init {
        dialog = AlertDialog.Builder(context, R.style.CustomAlertDialogstyle)
                .create()
        val inflater = LayoutInflater.from(context)
        val dialogLayout: View = inflater.inflate(R.layout.layout_loaing_box, null)
        val bg: ImageView = dialogLayout.findViewById(R.id.loadingBox)
        // Glide loads the drawable into the layout's ImageView, resized to 300 by 300 pixels.
        Glide.with(context).load(R.drawable.loding)
            .apply(RequestOptions().override(300, 300))
            .into(bg)
        // Back presses and outside taps cannot close it, so only dismiss() does.
        dialog?.setCancelable(false)
        dialog?.setView(dialogLayout)
    }

    fun show(){
        dialog?.show()
    }

    fun dismiss(){
        dialog?.dismiss()
    }
}
