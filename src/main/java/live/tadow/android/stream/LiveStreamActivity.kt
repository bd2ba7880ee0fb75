/*
 * Plays a DASH live stream from a fixed address in the screen's player view. The ExoPlayer and a
 * NetworkReceiver exist only between onStart and onStop. releasePlayer records the position, the
 * item index and playWhenReady before releasing. Only playWhenReady is applied again when the next
 * player is built.
 */
package live.tadow.android.stream

import android.net.ConnectivityManager
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import live.tadow.android.databinding.ActivityLiveStreamBinding
import live.tadow.android.extra.NetworkReceiver

class LiveStreamActivity : AppCompatActivity() {
    private var player: ExoPlayer? = null
    private lateinit var binding : ActivityLiveStreamBinding
    /**
     * Starts true, so the first player begins playing as soon as it is prepared; later starts
     * reuse whatever releasePlayer recorded.
     */
    private var playWhenReady = true
    private var mediaItemIndex = 0
    private var playbackPosition = 0L
    private val networkReceiver = NetworkReceiver()
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiveStreamBinding.inflate(layoutInflater)
        setContentView(binding.root)

    }

    private fun initializePlayer() {
        player = ExoPlayer.Builder(this).build()

        // Attaching the player to the view before preparing lets the first frames render as they
        // arrive.
        binding.playerView.setPlayer(player)

        val dataSourceFactory = DefaultHttpDataSource.Factory()

        val mediaItem =
            MediaItem.fromUri("https://stream.streamhost.example:5443/WebRTCAppEE/streams/DEMOSTREAM/DEMOSTREAM.mpd")
        val dashMediaSource = DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)

        // Player
        val exoPlayer = player!!
        // Both the media item and the source factory are rebuilt on each onStart, so each start
        // opens a fresh connection to the manifest.
        exoPlayer.setMediaSource(dashMediaSource)
        exoPlayer.playWhenReady = playWhenReady

        exoPlayer.prepare()

        // The listener is added after prepare and belongs to this player instance, so it is
        // dropped with the player in releasePlayer.
        exoPlayer.addListener(object : Player.Listener{
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Log.w("PlaybackException", " " + error.errorCode)
                // Behind-live-window means the playback position fell out of the live manifest's
                // window; seeking to the default position moves to the live edge, and prepare is
                // needed because a player stays idle after an error.
                if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    exoPlayer.seekToDefaultPosition()
                    exoPlayer.prepare()
                }else if (error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED) {
                    // Network failures only show a toast; the player is not prepared again until
                    // the next onStart.
                    Toast.makeText(baseContext, "No internet connection" , Toast.LENGTH_SHORT).show()
                }
            }
        })

    }

    private fun releasePlayer() {
        player?.let { exoPlayer ->
            playbackPosition = exoPlayer.currentPosition
            mediaItemIndex = exoPlayer.currentMediaItemIndex
            playWhenReady = exoPlayer.playWhenReady
            exoPlayer.release()
        }
        // Setting null lets a second call, such as onDestroy after onStop, do nothing.
        player = null
    }

    public override fun onStart() {
        super.onStart()
        initializePlayer()
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED; older versions use
        // the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(networkReceiver,filter,ContextCompat.RECEIVER_NOT_EXPORTED)
        }else {
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(networkReceiver,filter)
        }
    }

    // The player and the receiver are released when the screen stops, and set up again in onStart.
    override fun onStop() {
        super.onStop()
        releasePlayer()
        // Unregistering must follow the registration made in onStart, which is why both happen in
        // this start–stop pair.
        unregisterReceiver(networkReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // When onStop has already run, player is null here and this call only sets it to null
        // again.
        releasePlayer()
    }
}
