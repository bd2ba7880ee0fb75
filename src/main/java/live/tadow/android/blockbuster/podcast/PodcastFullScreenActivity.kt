/*
 * Shows the app-wide podcast handler's playback either as a landscape full-screen player or in
 * picture-in-picture, depending on the "screenAction" extra. onCreate picks the mode, gives the
 * handler one of two player views, and sets the play and volume icons from the handler's current
 * state. Local broadcasts from the handler then drive the buffering bar, the play icon and the
 * cast overlay through the receiver. Tapping the player toggles a control overlay that a Timer
 * hides after 3.5 seconds. The back, close and full-screen buttons and a PiP expand all return
 * RESULT_OK with the launching intent, and onDestroy unregisters the receiver and detaches both
 * player views.
 */
package live.tadow.android.blockbuster.podcast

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
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoPlayer

import java.util.Timer
import java.util.TimerTask

import live.tadow.android.MyApplication
import live.tadow.android.R
import live.tadow.android.blockbuster.handler.PodcastHandler
import live.tadow.android.databinding.ActivityPodcastFullScreenBinding

class PodcastFullScreenActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPodcastFullScreenBinding
    /**
     * Set only in the PIPMODE branch of onCreate. While it is true, playerControl returns at once,
     * so the overlay never toggles in PiP.
     */
    private var isPipMode = false

    /**
     * Stays empty until onCreate reads the extra. onCastSessionAvailable and
     * onConfigurationChanged touch the system bars only when this equals FULLSCREEN.
     */
    var screenAction:String = ""

    /**
     * Replaced on every playerControl call, because a cancelled Timer cannot schedule new tasks.
     */
    private var timer = Timer()
    /**
     * Delay in milliseconds before the overlay hides, 3500 ms = 3.5 s.
     */
    private val mDisplayDelay: Long = 3500


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPodcastFullScreenBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // The receiver is registered before the extra is checked, so it is registered even when
        // the activity finishes right away. onDestroy is the matching unregister.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            streamBroadcastReceiver, IntentFilter(PodcastHandler.STREAM_MANAGER_ACTION)
        )

        // finish() does not return from onCreate, so the listeners and icon setup below still run
        // when the extra is missing.
        if(intent.hasExtra("screenAction")){
            // hasExtra only checks the key. The stored value must be a non-null String for the !!
            // to pass.
            screenAction = intent.getStringExtra("screenAction")!!
            if(screenAction == FULLSCREEN){

                //Set the screen orientation to landscape.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

                //hide appbar and navigationbar.
                hideSystemUI()


                //hide the pip view layout.
                binding.pipModeLayout.visibility = View.GONE

                //show the exoplayer provided by the sdk.
                binding.playerView.visibility = View.VISIBLE
                MyApplication.mPodcastHandler.setPlayerView(binding.playerView)

            }else if(screenAction == PIPMODE){
                isPipMode = true

                // Enters PiP at a 16:9 ratio before the layouts are switched below.
                minimize()

                //show the pip view layout.
                binding.pipModeLayout.visibility = View.VISIBLE

                //hide the exoplayer provided by the sdk.
                binding.playerView.visibility = View.GONE
                // In PiP the handler gets playerViewV2, which belongs to the PiP layout, instead
                // of the full-screen playerView.
                MyApplication.mPodcastHandler.setPlayerView(binding.playerViewV2)
            }

            MyApplication.mPodcastHandler.setUpMediaRouteButton(binding.mediaRouteButton)

        }else{
            finish()
        }

        binding.playerView.setOnClickListener {
            playerControl()
        }

        // With a cast session already running, playerControl shows the cast view and the controls
        // at once, and no hide timer is set.
        if(MyApplication.mPodcastHandler.isCastSessionAvailable){
            playerControl()
        }

        // The icons start from the handler's state because playback may already be running when
        // this screen opens.
        if(MyApplication.mPodcastHandler.isPlaying()){
            binding.playBtn.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_pause))
        }else{
            binding.playBtn.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_play))
        }

        if(MyApplication.mPodcastHandler.isMuted()){
            binding.volumeBtn.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_volume_off))
        }else{
            binding.volumeBtn.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_volume_up))
        }

        binding.volumeBtn.setOnClickListener {
            // The returned value is used as the mute state after the toggle: true shows the muted
            // icon.
            val isMute = MyApplication.mPodcastHandler.isMuteToggle()
            if(isMute){
                binding.volumeBtn.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_volume_off))
            }else{
                binding.volumeBtn.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_volume_up))
            }
        }

        binding.playBtn.setOnClickListener {
            if(MyApplication.mPodcastHandler.isPlaying()){
                MyApplication.mPodcastHandler.pauseStream()
                binding.playBtn.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_play))
            }else{
                MyApplication.mPodcastHandler.resumeStream()
                binding.playBtn.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_pause))
            }
        }

        binding.closeBtn.setOnClickListener {
            // Both buttons go through onBackPressed, so the portrait reset and RESULT_OK apply to
            // them as well.
            this.onBackPressed()
        }

        binding.fullScreenBtn.setOnClickListener {
            this.onBackPressed()
        }
    }

    /**
     * With a cast session, both overlays are forced visible and stay up. Without one, each tap
     * flips the controls' visibility and restarts the countdown. For example, a tap at 0 s shows
     * the controls, a tap at 2 s hides them and restarts the timer, and at 5.5 s the task sets
     * GONE again.
     */
    private fun playerControl(){
        if(isPipMode){
            return
        }
        if(MyApplication.mPodcastHandler.isCastSessionAvailable){
            binding.mCastSessionView.visibility = View.VISIBLE
            binding.controllerView.visibility = View.VISIBLE
        }else{
            if(binding.mCastSessionView.isVisible){
                binding.mCastSessionView.visibility = View.GONE
            }else{
                if(MyApplication.mPodcastHandler.isCastSessionAvailable){
                    binding.mCastSessionView.visibility = View.VISIBLE
                }
            }
            if(binding.controllerView.isVisible){
                binding.controllerView.visibility = View.GONE
            }else{
                binding.controllerView.visibility = View.VISIBLE
            }

            // Hide the controls again after the display delay.
            timer.cancel()
            // Cancelling the old timer first means only the latest tap's 3.5-second countdown
            // hides the controls.
            timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask.run runs on the Timer's background thread, so the view changes are
                    // posted to the UI thread.
                    runOnUiThread {
                        // When the countdown ends, the cast overlay is shown again if a session
                        // exists, while the controls are always hidden.
                        if(MyApplication.mPodcastHandler.isCastSessionAvailable){
                            binding.mCastSessionView.visibility = View.VISIBLE
                        }
                        binding.controllerView.visibility = View.GONE
                    }
                }
            }, mDisplayDelay)
        }
    }

    /**
     * The extras are checked in a fixed order, and only the first key found is handled. Missing
     * int values default to -1, which matches no case below.
     */
    private var streamBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                if (intent.hasExtra("onPlaybackStateChanged"))
                    onPlaybackStateChanged(intent.getIntExtra("onPlaybackStateChanged", -1))
                else if (intent.hasExtra("onPlayerError"))
                    onPlayerError(intent.getIntExtra("onPlayerError", -1))
                else if (intent.hasExtra("onCastSessionAvailable"))
                    onCastSessionAvailable(intent.getBooleanExtra("onCastSessionAvailable", false))
            }
        }
    }

    fun onPlaybackStateChanged(state: Int) {
        Log.w("@@@@ onPlaybackStateChanged", state.toString())
        when (state) {
            // IDLE calls playerControl, which toggles the overlay like a tap does, unless in PiP
            // or casting.
            ExoPlayer.STATE_IDLE -> playerControl()
            ExoPlayer.STATE_BUFFERING -> {
                // While buffering, the progress bar takes the play button's place until READY
                // swaps them back.
                binding.mLinearProgressIndicator.visibility = View.VISIBLE
                binding.playBtn.visibility = View.GONE
            }
            ExoPlayer.STATE_READY -> {
                binding.mLinearProgressIndicator.visibility = View.GONE
                binding.playBtn.visibility = View.VISIBLE
                // READY shows the pause icon while playing and the play icon while paused.
                binding.playBtn.setImageDrawable(
                    ContextCompat.getDrawable(
                        baseContext, if (MyApplication.mPodcastHandler.isPlaying()) R.drawable.ic_pause else R.drawable.ic_play
                    )
                )
            }
            // ENDED is only logged. The button and overlay stay as they are.
            ExoPlayer.STATE_ENDED -> Log.w("TAG", "STATE_ENDED")
        }
    }

    fun onPlayerError(errorCode: Int) {
        Log.w("@@@@ onPlayerError", errorCode.toString())
        // Only these two error codes get their own log line; all codes are logged above and
        // nothing else changes.
        if (ExoPlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED == errorCode) {
            Log.w("TAG", "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED")
        } else if (ExoPlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS == errorCode) {
            Log.w("TAG", "ERROR_CODE_IO_BAD_HTTP_STATUS")
        }
    }

    fun onCastSessionAvailable(status: Boolean) {
        // In full screen, every cast update hides the system bars again.
        if(screenAction == FULLSCREEN){
            hideSystemUI()
        }
        if(status){
            binding.mCastSessionView.visibility = View.VISIBLE
        }else{
            binding.mCastSessionView.visibility = View.GONE
        }
    }

    /**
     * The activity only gets this call for configuration changes it declares it handles itself. In
     * full screen, turning to portrait locks portrait and brings back the system bars, while
     * landscape hides them.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if(screenAction == FULLSCREEN){
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                hideSystemUI()
            }else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                showSystemUI()
            }
        }
    }

    override fun onDestroy() {
        //Set the screen orientation to portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        LocalBroadcastManager.getInstance(this).unregisterReceiver(streamBroadcastReceiver)
        // This unbinds the handler's shared player from both views once the activity is gone.
        binding.playerView.player = null
        binding.playerViewV2.player = null
        // Clears the PiP flag that minimize set on the handler.
        MyApplication.mPodcastHandler.setInPictureInPictureMode(false)
        super.onDestroy()
    }

    companion object{
        /**
         * These values are compared with the "screenAction" extra in onCreate.
         */
        val FULLSCREEN = "action_fullscreen"
        val PIPMODE = "action_pip_mode"
    }

    override fun onBackPressed() {
        //Set the screen orientation to portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The launching intent is sent back as the result data.
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }

    /**
     * API 30 and later use the platform insets controller. Older versions use the compat
     * controller, which also lets a swipe show the bars for a short time.
     */
    private fun hideSystemUI(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(
                WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
            )
        } else {
            WindowCompat.getInsetsController(window, window.decorView)?.let { controller ->
                controller.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                controller.hide(WindowInsetsCompat.Type.systemBars())
            }
        }
    }

    private fun showSystemUI(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.show(
                WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
            )
        } else {
            WindowCompat.getInsetsController(window, window.decorView)?.let { controller ->
                controller.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                controller.show(WindowInsetsCompat.Type.systemBars())
            }
        }
    }

    private fun minimize() {
        MyApplication.mPodcastHandler.setInPictureInPictureMode(true)
        // PictureInPictureParams.Builder and enterPictureInPictureMode(params) need API 26 or
        // later.
        val aspectRatio = Rational(16, 9)

        // Update the PiP params and start PiP mode.
        val params = PictureInPictureParams.Builder().setAspectRatio(aspectRatio).build()
        enterPictureInPictureMode(params)
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean, newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // The handler learns of every PiP change before the lifecycle state is checked.
        MyApplication.mPodcastHandler.updatePictureInPictureMode(
            isInPictureInPictureMode
        )
        // The states are compared exactly, so a change while RESUMED matches neither branch and
        // only updates the handler.
        if (lifecycle.currentState === Lifecycle.State.CREATED) { // user clicked on the close(x) button on pip window
            Log.w(">>>>>>>>>>>>>>", "user clicked on close button of PiP window")
            MyApplication.mPodcastHandler.stopStream()
        } else if (lifecycle.currentState === Lifecycle.State.STARTED) {
            if (isInPictureInPictureMode) { // user clicked on the minimize button
                Log.w(">>>>>>>>>>>>>>", "user clicked on minimize button")
            } else { // user clicked on the maximize button
                Log.w(">>>>>>>>>>>>>>", "user clicked on maximize button of PiP window")
                // Expanding from PiP returns the same result as onBackPressed and then finishes
                // this activity.
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }
}
