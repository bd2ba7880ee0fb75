package live.tadow.android.stream

import android.util.Log
import android.widget.Toast
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * StreamActivity's player errors: behind the live window jumps back to the live edge; a lost
 * connection shows a toast (NetworkReceiver re-prepares when it returns).
 */
class StreamPlayerErrorListener(
    private val exoPlayer: ExoPlayer,
    private val activity: StreamActivity
) : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        Log.w("PlaybackException", " " + error.errorCode)
        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            exoPlayer.seekToDefaultPosition()
            exoPlayer.prepare()
        } else if (error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED) {
            Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show()
        }
    }
}
