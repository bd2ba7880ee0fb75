/*
 * Keeps an ExoPlayer and its resume point across configuration changes of the owning screen.
 */
package live.tadow.android.extra

import androidx.lifecycle.ViewModel
import androidx.media3.exoplayer.ExoPlayer

class PlayerViewModel : ViewModel() {
    var player: ExoPlayer? = null
    var playWhenReady = true
    var currentWindow = 0
    var playbackPosition = 0L
}
