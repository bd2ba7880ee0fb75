/*
 * Shows the shared stream player either full screen in landscape or in a picture-in-picture
 * window, depending on the "screenAction" extra of the starting intent. Playback, mute and cast
 * state live in MyApplication.mStreamManager. The activity hands its player view and route button
 * to that manager and sends play, pause and mute commands to it. Player events come back as local
 * broadcasts, which streamBroadcastReceiver routes to onPlaybackStateChanged, onPlayerError or
 * onCastSessionAvailable. The receiver is registered in onCreate and unregistered in onDestroy. A
 * Timer hides the controls again after each toggle, and leaving picture-in-picture finishes the
 * activity.
 */
package live.tadow.android.tadowvibe

import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.Rational
import android.view.View
import android.view.WindowInsets
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import java.util.Timer
import java.util.TimerTask
import live.tadow.android.MyApplication
import live.tadow.android.R
import live.tadow.android.databinding.ActivityTadowExpandPlayerBinding

class TadowExpandPlayerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTadowExpandPlayerBinding

    /**
     * Set only in onCreate for a PIPMODE launch; while true, playerControl returns at once, so
     * taps and IDLE states never show controls in the small window.
     */
    private var isPipMode = false
    /**
     * Holds the intent's mode string and stays empty without the extra; later checks compare it
     * only with FULLSCREEN to decide whether the system bars are hidden.
     */
    var screenAction = ""

    /**
     * Replaced rather than reused in playerControl, because a cancelled Timer cannot schedule new
     * tasks; this keeps at most one pending hide task.
     */
    private var timer = Timer()
    // Delay before the player controls are hidden again, in milliseconds
    private val mDisplayDelay: Long = 3500

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTadowExpandPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Registered before the mode branch, so events are handled even during setup; onDestroy is
        // the matching unregister.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(streamBroadcastReceiver, IntentFilter(StreamManager.STREAM_MANAGER_ACTION))

        if (intent.hasExtra("screenAction")) {
            screenAction = intent.getStringExtra("screenAction")!!
            // Any value other than FULLSCREEN or PIPMODE leaves the orientation and window
            // unchanged.
            if (screenAction == FULLSCREEN) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                hideSystemUI()
            } else if (screenAction == PIPMODE) {
                isPipMode = true
                minimize()
            }
        } else {
            // finish() does not stop onCreate, so the listeners and player view below are still
            // set up before the activity closes.
            finish()
        }

        binding.playerView.setOnClickListener {
            playerControl()
        }

        // With a cast session already active, this shows the cast view and controls together and
        // returns before any hide timer is scheduled.
        if (MyApplication.mStreamManager.isCastSessionAvailable()) {
            playerControl()
        }

        // Playback controller
        if (MyApplication.mStreamManager.isPlaying()) {
            binding.playBtn.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_pause))
        } else {
            binding.playBtn.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_play))
        }

        // Volume controller
        if (MyApplication.mStreamManager.isMuted()) {
            binding.volumeBtn.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_volume_off))
        } else {
            binding.volumeBtn.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_volume_up))
        }

        binding.volumeBtn.setOnClickListener {
            // The returned Boolean picks the icon: true shows volume-off, false shows volume-up.
            val isMuteToggle = MyApplication.mStreamManager.isMuteToggle()
            if (isMuteToggle) {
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
        }

        binding.playBtn.setOnClickListener {
            // State is read before acting: a playing stream is paused and gets the play icon,
            // otherwise it is resumed and gets the pause icon.
            val playing = MyApplication.mStreamManager.isPlaying()
            if (playing) {
                MyApplication.mStreamManager.pauseStream()
                binding.playBtn.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_play))
            } else {
                MyApplication.mStreamManager.resumeStream()
                binding.playBtn.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_pause))
            }
        }

        binding.closeBtn.setOnClickListener {
            // Both the close and full-screen buttons go through onBackPressed, so portrait
            // orientation is requested before the activity leaves.
            onBackPressed()
        }

        binding.fullScreenBtn.setOnClickListener {
            onBackPressed()
        }

        // Attaches this activity's views to the shared manager; onDestroy clears the view's player
        // again.
        MyApplication.mStreamManager.setPlayerView(binding.playerView)
        MyApplication.mStreamManager.setUpMediaRouteButton(binding.mediaRouteButton)
    }

    /**
     * Toggles the overlays for one tap and restarts the 3500 ms hide timer. Example: a tap at 0 s
     * shows the controls, a tap at 2 s hides them and reschedules, and the task at 5.5 s hides
     * them again, which leaves them unchanged.
     */
    private fun playerControl() {
        if (isPipMode) return
        if (MyApplication.mStreamManager.isCastSessionAvailable()) {
            binding.mCastSessionView.visibility = View.VISIBLE
            binding.controllerView.visibility = View.VISIBLE
            return
        }

        if (binding.mCastSessionView.visibility == View.VISIBLE) {
            binding.mCastSessionView.visibility = View.GONE
        } else if (MyApplication.mStreamManager.isCastSessionAvailable()) binding.mCastSessionView.visibility = View.VISIBLE

        if (binding.controllerView.visibility == View.VISIBLE) {
            binding.controllerView.visibility = View.GONE
        } else {
            binding.controllerView.visibility = View.VISIBLE
        }

        timer.cancel()
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread, so view changes are posted to the UI
                // thread.
                runOnUiThread {
                    if (MyApplication.mStreamManager.isCastSessionAvailable()) {
                        binding.mCastSessionView.visibility = View.VISIBLE
                    }
                    binding.controllerView.visibility = View.GONE
                }
            }
        }, mDisplayDelay)
    }

    /**
     * Called with the broadcast's int extra; a missing extra gives -1, which matches no case and
     * is only logged.
     */
    fun onPlaybackStateChanged(playbackState: Int) {
        Log.w("@@@@ onPlaybackStateChanged", playbackState.toString())

        // BUFFERING shows the progress bar in place of the play button, READY restores the button
        // with the icon for the play state, ENDED is only logged, and IDLE toggles the controls.
        when (playbackState) {
            Player.STATE_IDLE -> {
                // An IDLE state toggles the controls just as a tap does, including the timer
                // restart.
                playerControl()
            }
            Player.STATE_BUFFERING -> {
                binding.mLinearProgressIndicator.visibility = View.VISIBLE
                binding.playBtn.visibility = View.GONE
            }
            Player.STATE_READY -> {
                binding.mLinearProgressIndicator.visibility = View.GONE
                binding.playBtn.visibility = View.VISIBLE
                // The icon is chosen from the current play state, which may have changed while
                // buffering.
                binding.playBtn.setImageDrawable(ContextCompat.getDrawable(baseContext, if (MyApplication.mStreamManager.isPlaying()) R.drawable.ic_pause else R.drawable.ic_play))
            }
            Player.STATE_ENDED -> {
                Log.w("TAG", "STATE_ENDED")
            }
        }
    }

    /**
     * Only logs: two network error codes get a named line, and every other code gets only the raw
     * number.
     */
    fun onPlayerError(errorCode: Int) {
        Log.w("@@@@ onPlayerError", errorCode.toString())
        if (PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED == errorCode) {
            Log.w("TAG", "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED")
        } else if (PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS == errorCode) {
            Log.w("TAG", "ERROR_CODE_IO_BAD_HTTP_STATUS")
        }
    }

    /**
     * In full screen the system bars are hidden again on every cast status change. The cast view
     * follows the status directly, without the hide timer.
     */
    fun onCastSessionAvailable(status: Boolean) {
        if (screenAction == FULLSCREEN) {
            hideSystemUI()
        }

        if (status) binding.mCastSessionView.visibility = View.VISIBLE
        else binding.mCastSessionView.visibility = View.GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only full-screen mode reacts. Landscape keeps the bars hidden, while turning to portrait
        // locks the activity to portrait and shows the bars again.
        if (screenAction == FULLSCREEN) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                hideSystemUI()
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                showSystemUI()
            }
        }
    }

    /**
     * Cancelling the timer here stops a pending hide task from touching views after destruction.
     * The manager's picture-in-picture flag is cleared as well.
     */
    override fun onDestroy() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        LocalBroadcastManager.getInstance(this).unregisterReceiver(streamBroadcastReceiver)
        timer.cancel()
        binding.playerView.player = null
        MyApplication.mStreamManager.isInPictureInPictureMode = false
        super.onDestroy()
    }

    override fun onBackPressed() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onBackPressed()
    }

    /**
     * Extras are checked in a fixed order, so an intent carrying several keys is handled only for
     * the first one found; a null intent is ignored.
     */
    private var streamBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                if (intent.hasExtra("onPlaybackStateChanged")) {
                    onPlaybackStateChanged(intent.getIntExtra("onPlaybackStateChanged", -1))
                } else if (intent.hasExtra("onPlayerError")) {
                    onPlayerError(intent.getIntExtra("onPlayerError", -1))
                } else if (intent.hasExtra("onCastSessionAvailable")) {
                    onCastSessionAvailable(intent.getBooleanExtra("onCastSessionAvailable", false))
                }
            }
        }
    }

    /**
     * On API 30 and above the platform controller is used, and a null controller skips the call.
     * Older versions use the compat controller, whose swipe behavior lets bars reappear briefly.
     */
    private fun hideSystemUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        } else {
            val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView) ?: return
            windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        }
    }

    /**
     * Mirrors hideSystemUI for the same bar types on each API path.
     */
    private fun showSystemUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        } else {
            val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView) ?: return
            windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
        }
    }

    // Picture In Picture
    private fun minimize() {
        // The manager's flag is set before entering the mode; onDestroy resets it.
        MyApplication.mStreamManager.isInPictureInPictureMode = true
        val aspectRatio = Rational(16, 9)
        val params = PictureInPictureParams.Builder()
            .setAspectRatio(aspectRatio)
            .build()
        enterPictureInPictureMode(params)
    }

    /**
     * Every mode change is passed to the manager. Once the window leaves picture-in-picture, the
     * activity finishes instead of returning to full size.
     */
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        MyApplication.mStreamManager.updatePictureInPictureMode(isInPictureInPictureMode)
        if (!isInPictureInPictureMode) {
            finish()
        }
    }

    /**
     * These strings are the values expected in the "screenAction" extra.
     */
    companion object {
        val FULLSCREEN = "action_fullscreen"
        val PIPMODE = "action_pip_mode"
    }
}
