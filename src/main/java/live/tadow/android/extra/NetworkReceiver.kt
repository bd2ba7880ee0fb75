/*
 * On each connectivity broadcast it re-reads the active network, stores the result in companion
 * state shared by every instance, then passes it to the listener.
 */
package live.tadow.android.extra

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Registered by screens for CONNECTIVITY_CHANGE; keeps isNetworkStatus current and tells the one
 * listener set last.
 */
class NetworkReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        isNetworkStatus = netInfo != null && netInfo.isConnectedOrConnecting
        mListener?.invoke(isNetworkStatus)
    }

    companion object {
        /**
         * Starts true, so it reads as connected until the first broadcast arrives.
         */
        var isNetworkStatus = true
        private var mListener: ((Boolean) -> Unit)? = null

        /**
         * Replaces any earlier listener; the last one set is kept until replaced.
         */
        fun setReceiverListener(listener: (Boolean) -> Unit) {
            mListener = listener
        }
    }
}
