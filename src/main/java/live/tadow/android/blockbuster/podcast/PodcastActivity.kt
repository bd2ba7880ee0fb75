/*
 * Runs a screen that plays a podcast stream through the shared player handler in MyApplication,
 * which it attaches to its own player view in onResume. From onCreate to onDestroy a local
 * broadcast receiver turns player events into changes to the progress bar, banner and play button.
 * The play button pauses or resumes through the handler. Dragging the view away, or pressing the
 * PiP or fullscreen button, detaches the player and returns a result that holds the chosen screen
 * action and the original stream bundle, then finishes. Tapping the player shows a fade overlay
 * that a timer hides again.
 */
package live.tadow.android.blockbuster.podcast

import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.util.Rational
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import java.util.Timer
import java.util.TimerTask
import live.tadow.android.MyApplication
import live.tadow.android.R
import live.tadow.android.blockbuster.handler.PodcastHandler
import live.tadow.android.databinding.ActivityPodcastBinding
import live.tadow.android.extra.hauler.DragDirection
import live.tadow.android.extra.hauler.setOnDragDismissedListener

class PodcastActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPodcastBinding

    private var broadcasterId: String? = null

    private var broadcasterName: String? = null

    private var mIsChannel: Boolean = false
    private var mTwoWayStream: Boolean = false

    // hides the fade screen after mDisplayDelay milliseconds
    private var timer: Timer = Timer()
    /**
     * The delay is 3.5 seconds, and each tap on the player starts it over in playerControl.
     */
    private val mDisplayDelay: Long = 3500

    private lateinit var mBundle: Bundle
    private var mStreamCode: String = ""
    private var mEventId: String? = null
    private var mEventStreamCode: String? = null
    private var mDjProfileImage: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = ActivityPodcastBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both the "streamData" bundle and its "streamCode" string are required, because the !!
        // calls throw if the launching intent lacks either one.
        mBundle = intent.getBundleExtra("streamData")!!
        mStreamCode = mBundle.getString("streamCode")!!

        // LocalBroadcastManager delivers on the main thread, so the receiver's handlers can touch
        // views directly; onDestroy unregisters this same receiver instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            streamBroadcastReceiver,
            IntentFilter(PodcastHandler.STREAM_MANAGER_ACTION)
        )

        // dragging the view away switches to PiP mode
        binding.haulerView.setOnDragDismissedListener { direction: DragDirection ->
            expendScreen(PodcastFullScreenActivity.PIPMODE)
        }
        binding.ignoredAreaView.setScrollViewParent(binding.scrollViewParent)

        // set onClick
        binding.playBtn.setOnClickListener {
            // select action base on stream state
            if (MyApplication.mPodcastHandler.isPlaying()) {
                // After a pause the button shows the play icon, so the icon always names the next
                // action; a later READY event sets the icon again from the handler state.
                MyApplication.mPodcastHandler.pauseStream()
                binding.playBtn.setImageDrawable(
                    ContextCompat.getDrawable(
                        baseContext,
                        R.drawable.ic_play
                    )
                )
            } else {
                MyApplication.mPodcastHandler.resumeStream()
                binding.playBtn.setImageDrawable(
                    ContextCompat.getDrawable(
                        baseContext,
                        R.drawable.ic_pause
                    )
                )
            }
        }


        // pipmode button
        binding.pipModeBtn.setOnClickListener {
            expendScreen(PodcastFullScreenActivity.PIPMODE)
        }

        // fullscreen button
        binding.fullScreenBtn.setOnClickListener {
            expendScreen(PodcastFullScreenActivity.FULLSCREEN)
        }


        // Hiding the overlay here leaves any pending timer task running, and that task only sets
        // GONE again.
        binding.fadeScreen.setOnClickListener {
            binding.fadeScreen.visibility = View.GONE
        }
        // set overlay view
        binding.playerView.setOnClickListener {
            // control fadeScreen
            playerControl()
        }

    }
    /**
     * The mode is one of the PodcastFullScreenActivity constants. The result goes to whoever
     * started this activity for a result, because finish() follows right away.
     */
    private fun expendScreen(mode: String) {

        // detach the player from this view
        binding.playerView.setPlayer(null)
        val intent = Intent()
        intent.putExtra("screenAction", mode)
        // onCreate already failed if this extra was missing, so this !! only repeats that
        // requirement; the bundle passed back is the one this activity was launched with.
        val bundle = this.intent.getBundleExtra("streamData")!!
        intent.putExtra("streamData", bundle)
        setResult(RESULT_OK, intent)
        finish()
    }

    // show the fade screen and hide it again after a delay
    private fun playerControl() {

        binding.fadeScreen.visibility = View.VISIBLE
        // A cancelled java.util.Timer cannot schedule again, so a fresh one replaces it.
        // Cancelling first drops the earlier hide, so taps at 0 s and 2 s hide the overlay at 5.5
        // s, not at 3.5 s.
        timer.cancel()
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own background thread, so the view change is
                // posted to the UI thread.
                this@PodcastActivity.runOnUiThread {
                    binding.fadeScreen.visibility = View.GONE
                }
            }
        }, mDisplayDelay)
    }

    /**
     * The state comes from the receiver, where a missing extra gives -1; -1 matches no branch, so
     * nothing changes.
     */
    fun onPlaybackStateChanged(state: Int) {
       Log.w("@@@@ onPlaybackStateChanged", "" + state)
        when (state) {
            Player.STATE_BUFFERING -> {
                binding.mLinearProgressIndicator.visibility = View.VISIBLE

                binding.playBtn.visibility = View.GONE

            }
            Player.STATE_READY -> {
                // The banner is hidden the first time the player is ready, and nothing in this
                // class shows it again.
                binding.bannerView.visibility = View.GONE

                binding.mLinearProgressIndicator.visibility = View.GONE
                binding.playBtn.visibility = View.VISIBLE
                // The icon shows the action now available: pause while playing, play while paused.
                binding.playBtn.setImageDrawable(
                    ContextCompat.getDrawable(
                        baseContext,
                        if (MyApplication.mPodcastHandler.isPlaying()) R.drawable.ic_pause else R.drawable.ic_play
                    )
                )
            }
            // IDLE shows the progress bar but leaves the play button as it is, unlike BUFFERING.
            Player.STATE_IDLE -> {

                Log.w("TAG", "STATE_IDLE")
                binding.mLinearProgressIndicator.visibility = View.VISIBLE
            }
            Player.STATE_ENDED -> {
                Log.w("TAG", "STATE_ENDED")
            }
        }
    }
    /**
     * Only two media3 network error codes get their own log line; no error changes the UI.
     */
    fun onPlayerError(errorCode: Int) {
        Log.w("@@@@ onPlayerError", "" + errorCode)
        if (PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED == errorCode) {
            Log.w("TAG", "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED")
        } else if (PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS == errorCode) {
            Log.w("TAG", "ERROR_CODE_IO_BAD_HTTP_STATUS")
        }
    }

    /**
     * The handler is marked as in picture-in-picture before the system is asked for a 16:9 PiP
     * window.
     */
    private fun minimize() {
        MyApplication.mPodcastHandler.setInPictureInPictureMode(true)
        val aspectRatio = Rational(16, 9)
        enterPictureInPictureMode(
            PictureInPictureParams.Builder()
                    .setAspectRatio(aspectRatio)
                    .build()
        )
    }

    fun onBroadcastLiveStatus(status: String) {

    }

    fun onCastSessionAvailable(status: Boolean) {
    }

    /**
     * Both icons are read from the handler rather than stored here, so they match changes made
     * while another screen or PiP owned the player.
     */
    private fun restoreControl() {

        if (MyApplication.mPodcastHandler.isMuted()) {
            binding.volumeBtn.setImageDrawable(
                ContextCompat.getDrawable(
                    baseContext,
                    R.drawable.ic_volume_off
                )
            )
        } else {
            binding.volumeBtn.setImageDrawable(
                ContextCompat.getDrawable(
                    baseContext,
                    R.drawable.ic_volume_up
                )
            )
        }

        if (MyApplication.mPodcastHandler.isPlaying()) {
            binding.playBtn.setImageDrawable(
                ContextCompat.getDrawable(
                    baseContext,
                    R.drawable.ic_pause
                )
            )
        } else {
            binding.playBtn.setImageDrawable(
                ContextCompat.getDrawable(
                    baseContext,
                    R.drawable.ic_play
                )
            )
        }
    }

    override fun onResume() {

        Log.w("isInPictureInPictureMode", "" + MyApplication.mPodcastHandler.isInPictureInPictureMode())

        // The shared player is attached again on every resume, which undoes the setPlayer(null)
        // done in expendScreen on another instance.
        MyApplication.mPodcastHandler.setPlayerView(binding.playerView)

        // sync control icons with the player state
        restoreControl()
        super.onResume()
    }

    // broadcast receiver
    private var streamBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The extras are checked in a fixed order and only the first key found is handled, so an
        // intent that carries both a state and an error reaches only onPlaybackStateChanged; a
        // null intent is ignored.
        override fun onReceive(context: Context, intent: Intent?) {

            intent?.let {
                if (intent.hasExtra("onPlaybackStateChanged")) {
                    val state = intent.getIntExtra("onPlaybackStateChanged", -1)
                    onPlaybackStateChanged(state)
                } else if (intent.hasExtra("onPlayerError")) {
                    val errorCode = intent.getIntExtra("onPlayerError", -1)
                    onPlayerError(errorCode)
                } else if (intent.hasExtra("onCastSessionAvailable")) {
                    val isCastSessionAvailable = intent.getBooleanExtra("onCastSessionAvailable", false)
                    onCastSessionAvailable(isCastSessionAvailable)
                } else if (intent.hasExtra("broadcastStatue")) {
                    // getStringExtra returns null when the value is missing or not a String, and
                    // in that case the !! throws inside the receiver.
                    val broadcastStatue = intent.getStringExtra("broadcastStatue")!!
                    onBroadcastLiveStatus(broadcastStatue)
                }
            }
        }
    }

    /**
     * Cancelling the timer keeps a pending hide task from touching views after destroy, and
     * unregistering matches the registration made in onCreate.
     */
    override fun onDestroy() {
        timer.cancel()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(streamBroadcastReceiver)
        super.onDestroy()
    }
}
