package live.tadow.android.broadcast

import android.app.PictureInPictureParams
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Rational
import android.view.WindowInsets
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.media3.ui.PlayerView
import live.tadow.android.MyApplication
import live.tadow.android.R

/**
 * Shows the shared live-stream player of MyApplication.mVideoStreamHelper either fullscreen in
 * landscape or in a picture-in-picture window, as the "Action" extra says. StreamFragment detaches
 * the player from its own view before opening this screen and takes it back when it ends.
 */
class FullscreenActivity : AppCompatActivity() {

    private lateinit var playerView: PlayerView
    var screenAction = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen)
        playerView = findViewById(R.id.playerView)

        if (intent.hasExtra("Action")) {
            screenAction = intent.getStringExtra("Action") ?: ""
            if (screenAction == FULLSCREEN) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                hideSystemUI()
            } else if (screenAction == PIPMODE) {
                minimize()
            }
            playerView.player = MyApplication.mVideoStreamHelper.player
        } else {
            // Opened without an action (StreamFragment does so while in PiP): nothing to show.
            finish()
        }
    }

    override fun onDestroy() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        playerView.player = null
        // An instance opened without an action must not clear the flag of one that is in PiP.
        if (screenAction != "") MyApplication.mVideoStreamHelper.setInPictureInPictureMode(false)
        super.onDestroy()
    }

    override fun onBackPressed() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onBackPressed()
    }

    private fun hideSystemUI() {
        // On API 30+ the platform controller hides the bars. Older versions use the compat
        // controller, where a swipe shows the bars briefly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        } else {
            val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView) ?: return
            windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        }
    }

    // Picture In Picture
    private fun minimize() {
        // The helper is told before the mode is requested; onPictureInPictureModeChanged later
        // reports the actual state.
        MyApplication.mVideoStreamHelper.setInPictureInPictureMode(true)
        val params = PictureInPictureParams.Builder()
            .setAspectRatio(Rational(16, 9))
            .build()
        enterPictureInPictureMode(params)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // StreamFragment hears this and shows its PiP notice, or takes the player back.
        MyApplication.mVideoStreamHelper.updatePictureInPictureMode(isInPictureInPictureMode)
        if (!isInPictureInPictureMode) {
            // Still only CREATED means the PiP window was closed rather than expanded, so
            // playback stops instead of going on with nothing on screen.
            if (lifecycle.currentState == Lifecycle.State.CREATED) {
                MyApplication.mVideoStreamHelper.player.playWhenReady = false
            }
            finish()
        }
    }

    companion object {
        // The same values as TadowExpandPlayerActivity's.
        val FULLSCREEN = "action_fullscreen"
        val PIPMODE = "action_pip_mode"
    }
}
