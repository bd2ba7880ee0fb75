/*
 * Registers ConnectivityReceiver for the connectivity action plus one other action, sets a
 * listener that records each value, then swaps the shadow active network before each broadcast.
 * Traced: no network gives false, DISCONNECTED false, CONNECTING true, the broadcast with the
 * other action adds nothing, and CONNECTED true, so five broadcasts yield four values.
 */
package live.tadow.android.extra

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import live.tadow.android.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class ConnectivityReceiverTest {
    @Test
    fun connectivityChangeReachesTheListenerWithTheConnectedState() {
        val app = RuntimeEnvironment.getApplication()
        val cm = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val heard = mutableListOf<Boolean>()
        ConnectivityReceiver.connectivityReceiverListener = object : ConnectivityReceiver.ConnectivityReceiverListener {
            override fun onNetworkConnectionChanged(isConnected: Boolean) { heard.add(isConnected) }
        }
        // The filter admits "other", so that broadcast does reach the receiver; the listener not
        // hearing it shows the receiver itself passes over actions other than the connectivity
        // one.
        app.registerReceiver(ConnectivityReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION).apply { addAction("other") })
        fun change(state: NetworkInfo.State?, action: String = ConnectivityManager.CONNECTIVITY_ACTION) {
            // A null state clears the active network; otherwise a Wi-Fi network is built whose
            // detailed state has the same name as state.
            cm.setActiveNetworkInfo(state?.let {
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(it.name), ConnectivityManager.TYPE_WIFI, 0, true, it)
            })
            app.sendBroadcast(Intent(action))
            // Lets the broadcast be delivered before the next change.
            waitUntil { true }
        }
        change(null)
        change(NetworkInfo.State.DISCONNECTED)
        change(NetworkInfo.State.CONNECTING)
        change(NetworkInfo.State.DISCONNECTED, "other")
        change(NetworkInfo.State.CONNECTED)
        // a still-connecting network already counts as online; other broadcasts are not heard
        assertEquals(listOf(false, false, true, true), heard)
        // The listener is set through the class, not an instance, so it is reset here to keep it
        // out of later tests.
        ConnectivityReceiver.connectivityReceiverListener = null
    }
}
