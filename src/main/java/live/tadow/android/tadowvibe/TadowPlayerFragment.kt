/*
 * Shows the live stream player inside the bottom sheet of MainDashScreenActivity, while
 * MyApplication.mStreamManager does the actual playback, preview and casting work. onViewCreated
 * hands the player view and preview surface to the manager and wires the buttons. The public
 * callbacks then update the UI for playback state, errors, cast availability and bottom sheet
 * moves. A controller overlay is shown on tap and hidden again by a Timer. The view binding exists
 * only between onCreateView and onDestroyView, so every method that reads binding must be called
 * inside that window.
 */
package live.tadow.android.tadowvibe

import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.media3.common.PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS
import androidx.media3.common.PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED
import androidx.media3.common.Player

import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_DRAGGING
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HALF_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN

import java.util.Timer
import java.util.TimerTask

import live.tadow.android.MyApplication
import live.tadow.android.R
import live.tadow.android.databinding.FragmentTadowPlayerBinding
import live.tadow.android.tadowvibe.TadowExpandPlayerActivity.Companion.FULLSCREEN
import live.tadow.android.tadowvibe.TadowExpandPlayerActivity.Companion.PIPMODE

class TadowPlayerFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the delayed hide task reads this field
     * directly so that it can skip its work once the view is gone.
     */
    private var _binding: FragmentTadowPlayerBinding? = null

    /**
     * Throws NullPointerException when read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * A var because a cancelled java.util.Timer cannot schedule again, so playerControl replaces
     * it each time.
     */
    private var timer = Timer()
    /**
     * Milliseconds the controller overlay stays visible after the last tap, so 3500 gives 3.5
     * seconds.
     */
    private val mDisplayDelay: Long = 3500

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTadowPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding.playerView.videoSurfaceView as SurfaceView).holder.setFixedSize(1, 1)

        binding.surfaceView.holder.setFormat(PixelFormat.TRANSLUCENT)
        MyApplication.mStreamManager.setPlayerView(binding.playerView)
        // Ties the manager's preview to this surface's lifetime: attach on create, pass the size
        // on every change, stop on destroy.
        binding.surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // send surface view when it's created
                MyApplication.mStreamManager.attachSurfaceView(binding.surfaceView)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                // set view area when surface changed
                MyApplication.mStreamManager.setPreviewResolution(width, height)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // stop preview when it destroyed
                MyApplication.mStreamManager.stopPreview()
            }
        })

        binding.surfaceView.setOnClickListener() {

        }

        // The cast assumes the host activity is MainDashScreenActivity and throws
        // ClassCastException in any other activity.
        binding.minimizeBtn.setOnClickListener {
            binding.controllerView.visibility = View.GONE
            (activity as MainDashScreenActivity).mBottomSheetBehavior.state = STATE_COLLAPSED
        }
        // On a collapsed sheet a tap only expands it; in any other sheet state it shows the
        // overlay and restarts the hide countdown.
        binding.playerView.setOnClickListener {
            if ((activity as MainDashScreenActivity).mBottomSheetBehavior.state == STATE_COLLAPSED) {
                (activity as MainDashScreenActivity).mBottomSheetBehavior.state = STATE_EXPANDED
            } else {
                playerControl()
            }
        }
        // Hides the overlay at once; a pending timer task may still run later, but it only sets
        // GONE again.
        binding.controllerView.setOnClickListener {
            binding.controllerView.visibility = View.GONE
        }
        // Launches the expanded screen in full screen mode, then detaches the player from this
        // view.
        binding.fullScreenBtn.setOnClickListener {
            val intent = Intent(requireActivity(), TadowExpandPlayerActivity::class.java).apply {
                putExtra("screenAction", FULLSCREEN)
            }
            requireActivity().startActivity(intent)
            binding.playerView.player = null
        }
        binding.pipModeBtn.setOnClickListener {
            // Here the player is detached before the launch, the reverse of the full screen order.
            binding.playerView.player = null
            val intent = Intent(requireActivity(), TadowExpandPlayerActivity::class.java)
                .apply {
                putExtra("screenAction", PIPMODE)
            }
            requireActivity().startActivity(intent)
        }
        binding.playBtn.setOnClickListener{
            // The icon shows the next action, so a paused stream shows the play icon and a playing
            // one shows pause.
            if(MyApplication.mStreamManager.isPlaying()) {
                MyApplication.mStreamManager.pauseStream()
                binding.playBtn.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_play))
            }
            else {
                MyApplication.mStreamManager.resumeStream()
                binding.playBtn.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_pause))
            }
        }
        // Reattaches the player to this view only when picture in picture turns off. The callback
        // reads binding, so the fragment's view must still exist when it fires.
        MyApplication.mStreamManager.setOnChangePictureInPictureMode(object: StreamManager.OnChangePictureInPictureMode{
            override fun onChangeEvent(isEnable: Boolean) {
                if (!isEnable)
                    MyApplication.mStreamManager.setPlayerView(binding.playerView)
            }
        })

        /**
         * MediaRouteButton (Google Cast widget)
         */
        MyApplication.mStreamManager.setUpMediaRouteButton(binding.mediaRouteButton)
    }

    /**
     * Buffering shows the progress bar and hides the play button. Ready hides the banner and
     * progress bar and restores the button, with its icon taken from the real playing state; for
     * example, reaching ready while paused shows ic_play. Idle and ended only log.
     */
    fun onPlaybackStateChanged(state: Int) {
        Log.w("@@@@ onPlaybackStateChanged", state.toString())
        when (state) {
            Player.STATE_IDLE -> {
                // 플레이어가 가지고 있는 리소스를 해제하고 플레이어 기능이 정지된 상태입니다.

                Log.w("TAG", "STATE_IDLE")
            }
            Player.STATE_BUFFERING -> {
                // 현재 재생할 수 있는 데이터가 부족해서 데이터 로딩하고 있는 상태입니다.
                // 이런 경우 동영상 자유롭게 실행할 수 있도록 로딩 화면을 보여주면 좋습니다.
                binding.mLinearProgressIndicator.visibility = View.VISIBLE
                binding.playBtn.visibility = View.GONE
            }
            Player.STATE_READY -> {
                // 동영상을 재생할 수 있는 상태입니다.
                // 이런 경우 로딩 화면을 종료하면 됩니다.
                binding.bannerView.visibility = View.GONE
                binding.mLinearProgressIndicator.visibility = View.GONE
                binding.playBtn.visibility = View.VISIBLE
                binding.playBtn.setImageDrawable(ContextCompat.getDrawable(requireContext(), if (MyApplication.mStreamManager.isPlaying()) R.drawable.ic_pause else R.drawable.ic_play))
            }
            Player.STATE_ENDED -> {
                Log.w("TAG", "STATE_ENDED")
            }
        }
    }

    /**
     * Only two error codes get their own branch; every code is logged on the next line, and none
     * of them changes the UI.
     */
    fun onPlayerError(errorCode: Int) {
        Log.w("@@@@ onPlayerError", errorCode.toString())

        when {
            ERROR_CODE_IO_NETWORK_CONNECTION_FAILED == errorCode -> {
                // 네트워크 연결에 실패하였습니다.
                Log.w("TAG", "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED")
            }
            ERROR_CODE_IO_BAD_HTTP_STATUS == errorCode -> {
                Log.w("TAG", "ERROR_CODE_IO_BAD_HTTP_STATUS")
            }
        }
    }

    /**
     * true shows the cast session view and false hides it with GONE, so it takes no layout space.
     */
    fun onCastSessionAvailable(status: Boolean) {
        if (status)
            binding.mCastSessionView.visibility = View.VISIBLE
        else
            binding.mCastSessionView.visibility = View.GONE
    }

    /**
     * The surface shows only when the sheet is collapsed or expanded. The overlay is hidden while
     * dragging, hidden or half expanded. Any state not listed, such as settling, leaves both views
     * unchanged.
     */
    fun bottomSheetOnStateChanged(newState: Int) {
        when (newState) {
            STATE_DRAGGING -> {
                binding.surfaceView.visibility = View.GONE
                binding.controllerView.visibility = View.GONE
            }
            STATE_COLLAPSED -> {
                binding.surfaceView.visibility = View.VISIBLE
            }
            STATE_EXPANDED -> {
                binding.surfaceView.visibility = View.VISIBLE
            }
            STATE_HIDDEN -> {
                binding.controllerView.visibility = View.GONE
            }
            STATE_HALF_EXPANDED -> {
                binding.surfaceView.visibility = View.GONE
                binding.controllerView.visibility = View.GONE
            }
        }
    }
    fun onBroadcastLiveStatus(status: String) {

    }

    /**
     * Reattaches the player unless the manager reports picture in picture mode. The icons are then
     * refreshed because the shared manager's mute and play state can change while this fragment is
     * not resumed.
     */
    override fun onResume() {
        // Reattach the player view when not in picture in picture mode
        if (!MyApplication.mStreamManager.isInPictureInPictureMode)
            MyApplication.mStreamManager.setPlayerView(binding.playerView)

        restoreControl()
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any pending hide task; even without this, the task's null checks would skip the
        // update.
        timer.cancel()
        _binding = null
    }
    fun prepareData() {
        // The banner stays visible until the next STATE_READY hides it.
        binding.bannerView.visibility = View.VISIBLE
    }
    fun hideControl() {
        binding.controllerView.visibility = View.GONE
    }

    /**
     * Restore button control according to current status
     */
    private fun restoreControl() {
        // The volume icon reflects isMuted, and the play button uses the same pause or play rule
        // as the click handler.
        if (MyApplication.mStreamManager.isMuted())
            binding.volumeBtn.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_volume_off))
        else
            binding.volumeBtn.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_volume_up))

        if (MyApplication.mStreamManager.isPlaying())
            binding.playBtn.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_pause))
        else
            binding.playBtn.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_play))
    }

    /**
     * Each call restarts the countdown: taps at 0 s and 2 s hide the overlay at 5.5 s, because the
     * first timer is cancelled and a fresh one is scheduled.
     */
    private fun playerControl() {
        binding.controllerView.visibility = View.VISIBLE
        timer.cancel()
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's background thread, so the view change is posted to
                // the main thread. The null checks skip it if the fragment is detached or its view
                // is destroyed.
                activity?.runOnUiThread { _binding?.controllerView?.visibility = View.GONE }
            }
        }, mDisplayDelay)
    }
}
