/*
 * Plays a selected live stream through the app-wide ExoPlayer inside a bottom sheet. For two-way
 * streams it also runs a camera preview and an outgoing stream through
 * MyApplication.mStreamHelper. The host must call setReference to hand over the
 * BottomSheetBehavior before the view is created, then call prepareData with a bundle to start a
 * stream; streamStatusUpdate, stop and castScreenEnable adjust it later. Bottom sheet state
 * changes drive overlay visibility and end the session when the sheet is hidden, while player
 * state changes toggle the banner and progress bar. mCurrentStream is the shared marker, and an
 * empty string means no stream is selected.
 */
package live.tadow.android.tadowstream

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pedro.common.ConnectChecker
import java.util.Timer
import java.util.TimerTask
import live.tadow.android.MyApplication
import live.tadow.android.R
import live.tadow.android.broadcast.FullscreenActivity
import live.tadow.android.broadcast.MainDashboard
import live.tadow.android.databinding.FragmentVideoPlayerBinding
import live.tadow.android.extra.CakePermission.CakePermission
import live.tadow.android.extra.CakePermission.PermissionListener
import live.tadow.android.extra.NetworkReceiver

/**
 * The ConnectChecker callbacks at the end of the class are empty, so connection events from the
 * outgoing stream cause no action here.
 */
class StreamFragment : Fragment(), ConnectChecker {

    private var _binding: FragmentVideoPlayerBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, which is why the timer task reads
     * _binding instead.
     */
    private val binding get() = _binding!!

    /**
     * Taken from MyApplication.mVideoStreamHelper, so the player outlives this view; the fragment
     * only attaches it to views and listeners.
     */
    private lateinit var mExoPlayer: ExoPlayer
    /**
     * Must be set through setReference before onViewCreated runs, because onViewCreated registers
     * a callback on it straight away.
     */
    private lateinit var mBottomSheetBehavior: BottomSheetBehavior<FrameLayout>
    /**
     * Replaced on every playerControl call, since a cancelled Timer cannot schedule new tasks.
     */
    private var timer: Timer = Timer()
    /**
     * Milliseconds the fadeScreen controls stay visible after playerControl.
     */
    private val mDisplayDelay: Long = 3500
    /**
     * The network listener, onResume and the hidden-sheet handler all treat an empty value here as
     * no stream.
     */
    private var mCurrentStream: String = ""
    /**
     * Set only when the bundle has eventStreamCode, yet it is read when a two-way stream starts,
     * so two-way bundles need that key.
     */
    private lateinit var mEventStreamCode: String
    private var mEventId: String? = null
    private var mDjProfileImage: String = ""
    private var mIsChannel: Boolean = false
    private var broadcasterName: String? = null
    private var broadcasterId: String? = null
    /**
     * Decides whether the camera preview is shown and whether camera and audio permissions are
     * requested.
     */
    private var mTwoWayStream: Boolean = false
    private var qualityPopUp: PopupMenu? = null
    /**
     * Holds the exact listener instance so onDestroyView can remove it from the longer-lived
     * player.
     */
    private var mPlayerListener: Player.Listener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVideoPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mExoPlayer = MyApplication.mVideoStreamHelper.player
        // When the network comes back and a stream is selected, the player is re-prepared; for
        // two-way streams the stream server is also prepared, after a permission request if
        // needed. A denied request leaves the server unprepared. When the network drops, only the
        // two-way outgoing stream is stopped.
        NetworkReceiver.setReceiverListener {
            if (it) {
                if (mCurrentStream != "") {
                    mExoPlayer.prepare()
                    if (mTwoWayStream) {
                        binding.surfaceView.visibility = View.VISIBLE
                        if (checkPermission()) {
                            MyApplication.mStreamHelper.prepareStreamServer()
                        } else {
                            CakePermission.create()
                                .requestCamera()
                                .requestRECORDAUDIO()
                                .setPermissionListener(object : PermissionListener {
                                    override fun onPermissionGranted() {
                                        MyApplication.mStreamHelper.prepareStreamServer()
                                    }

                                    override fun onPermissionDenied(deniedPermissions: List<String>) {

                                    }
                                }).check()
                        }
                    } else {
                        binding.surfaceView.visibility = View.GONE
                    }
                }
            } else {
                if (mTwoWayStream) {
                    MyApplication.mStreamHelper.stopStreamWithoutCode()
                }
            }
        }
        binding.playerView.player = mExoPlayer

        binding.minimizeBtn.setOnClickListener {
            binding.fadeScreen.visibility = View.GONE
            mBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        binding.closeBtn.setOnClickListener {
            mBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }

        binding.playBtn.setOnClickListener {
            // Pausing through playWhenReady keeps the player prepared, and the icon shows the
            // action the next tap will take.
            if (mExoPlayer.playWhenReady) {
                mExoPlayer.playWhenReady = false
                binding.playBtn.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(), R.drawable.ic_play
                    )
                )
            } else {
                mExoPlayer.playWhenReady = true
                binding.playBtn.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(), R.drawable.ic_pause
                    )
                )
            }
        }

        binding.pipModeBtn.setOnClickListener {
            // Detaches the player from this view before FullscreenActivity shows it. onResume or
            // the picture-in-picture callback attaches it again.
            binding.playerView.player = null
            val intent = Intent(requireActivity(), FullscreenActivity::class.java)
            intent.putExtra("Action", FullscreenActivity.PIPMODE)
            requireActivity().startActivity(intent)
            mBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        binding.fullScreenBtn.setOnClickListener {
            binding.playerView.player = null
            val intent = Intent(requireActivity(), FullscreenActivity::class.java)
            intent.putExtra("Action", FullscreenActivity.FULLSCREEN)
            // FullscreenActivity also receives the two-way flag, unlike the picture-in-picture
            // path.
            intent.putExtra("mTwoWayStream", mTwoWayStream)
            requireActivity().startActivity(intent)
        }

        binding.fadeScreen.setOnClickListener {
            binding.fadeScreen.visibility = View.GONE
        }

        // A tap on the collapsed sheet expands it; any other tap shows the controls overlay for
        // mDisplayDelay.
        binding.playerView.setOnClickListener {
            if (mBottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                mBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                playerControl()
            }
        }

        mBottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        binding.fadeScreen.visibility = View.GONE
                        binding.closeBtn.visibility = View.VISIBLE
                        if (mTwoWayStream)
                            binding.surfaceView.visibility = View.VISIBLE
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        if (mTwoWayStream)
                            binding.surfaceView.visibility = View.VISIBLE
                        binding.closeBtn.visibility = View.GONE
                    }
                    // Hiding the sheet ends the session: an open picture-in-picture window is
                    // brought back to FullscreenActivity, the outgoing stream stops, and
                    // mCurrentStream is cleared so reconnect and resume logic skip it.
                    BottomSheetBehavior.STATE_HIDDEN -> {

                        if (MyApplication.mVideoStreamHelper.isInPictureInPictureMode())
                            startActivity(
                                Intent(requireContext(), FullscreenActivity::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        MyApplication.mStreamHelper.stopStream()
                        mCurrentStream = ""
                    }
                    // Overlays and the camera preview stay hidden while dragging; the collapsed
                    // and expanded cases show the preview again for two-way streams.
                    BottomSheetBehavior.STATE_DRAGGING -> {
                        binding.fadeScreen.visibility = View.GONE
                        binding.closeBtn.visibility = View.GONE
                        binding.surfaceView.visibility = View.GONE
                    }
                }
            }
        })

        // Render the player's own video surface at 1x1
        val surface = binding.playerView.videoSurfaceView as SurfaceView
        surface.holder.setFixedSize(1, 1)
        // A translucent format lets the camera preview surface be drawn over the player.
        binding.surfaceView.holder.setFormat(PixelFormat.TRANSLUCENT)
        mExoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {

                Log.w("onPlaybackStateChanged", playbackState.toString())
                when (playbackState) {
                    // Idle and buffering both show the progress bar; only STATE_READY hides it.
                    Player.STATE_IDLE -> binding.mLinearProgressIndicator.visibility = View.VISIBLE
                    Player.STATE_BUFFERING -> binding.mLinearProgressIndicator.visibility = View.VISIBLE
                    Player.STATE_READY -> {
                        binding.bannerView.visibility = View.GONE
                        binding.mLinearProgressIndicator.visibility = View.GONE
                    }
                    // Re-preparing moves the shared player out of ENDED, so it loads the current
                    // media again.
                    Player.STATE_ENDED ->{
                        binding.bannerView.visibility = View.GONE
                        MyApplication.mVideoStreamHelper.player.prepare()
                    }
                }
            }
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Log.w("onPlayerError", error.errorCode.toString())
                // Only a failed network connection hides the progress bar; other errors leave it
                // as it is.
                if (PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED == error.errorCode) {
                    binding.mLinearProgressIndicator.visibility = View.GONE
                }
            }
        }.also { mPlayerListener = it })

        // Entering picture-in-picture shows the pipView placeholder, and leaving it attaches the
        // player to this view again.
        MyApplication.mVideoStreamHelper.setOnChangePictureInPictureMode(object : VideoStreamHelper.OnChangePictureInPictureMode{
            override fun onChangeEvent(isEnable: Boolean) {
                if (isEnable) {
                    binding.pipView.visibility = View.VISIBLE
                } else {
                    binding.playerView.player = mExoPlayer
                    binding.pipView.visibility = View.GONE
                }
            }

        })

        // Passes the preview surface's lifecycle to mStreamHelper: the view is attached when the
        // surface is created, the resolution follows the surface size, and the preview stops when
        // the surface goes away.
        binding.surfaceView.holder.addCallback(object: SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                MyApplication.mStreamHelper.setPreviewView(binding.surfaceView)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                MyApplication.mStreamHelper.setPreviewResolution(width, height)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                MyApplication.mStreamHelper.stopPreview()
            }
        })

        // Tapping the camera preview switches between cameras.
        binding.surfaceView.setOnClickListener {
            MyApplication.mStreamHelper.switchCamera()
        }
        (activity as MainDashboard).setUpMediaRouteButton(binding.mediaRouteButton)

        Glide.with(requireContext())
            .load("https://media.example/play/img/logo.png")
            .into(binding.logoTag)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any pending overlay hide, then unhooks the listener and the picture-in-picture
        // callback. Both belong to objects that outlive this view and would otherwise touch a
        // cleared binding.
        timer.cancel()
        mPlayerListener?.let { mExoPlayer.removeListener(it) }
        MyApplication.mVideoStreamHelper.mOnChangePictureInPictureMode = null
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Outside picture-in-picture the player is attached here again after the fullscreen or PiP
        // buttons detached it; inside it, a selected stream expands the sheet.
        val isInPictureInPictureMode = MyApplication.mVideoStreamHelper.isInPictureInPictureMode()
        if (!isInPictureInPictureMode) {
            binding.playerView.player = mExoPlayer
        } else {
            if (mCurrentStream != "")
                mBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Shows the cast overlay while casting is active and hides it otherwise.
     */
    fun castScreenEnable(status: Boolean) {
        if (status) binding.castView.visibility = View.VISIBLE
        else binding.castView.visibility = View.GONE
    }

    /**
     * Must run before the view is created; see mBottomSheetBehavior.
     */
    fun setReference(bottomSheetBehavior: BottomSheetBehavior<FrameLayout>) {
        mBottomSheetBehavior = bottomSheetBehavior
    }

    fun prepareData(bundle: Bundle) {

        Log.w("prepareData", bundle.toString())

        // The !! checks throw if streamCode, broadcasterName, broadcasterId, djProfileImage or
        // eventId is missing from the bundle.
        val streamCode = bundle.getString("streamCode")!!

        val exoPlayer = MyApplication.mVideoStreamHelper.player

        // Selecting the stream that is already playing does nothing, so it is not restarted.
        if (exoPlayer.playWhenReady && streamCode == mCurrentStream) return

        // An open picture-in-picture window is brought back into FullscreenActivity before the new
        // stream loads.
        if (MyApplication.mVideoStreamHelper.isInPictureInPictureMode())
            startActivity(
                Intent(requireContext(), FullscreenActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )

        binding.bannerView.visibility = View.VISIBLE
        // A stream that is not live, is_live equal to 0, only shows the banner and returns before
        // any state is stored. mCurrentStream therefore keeps its previous value.
        if (bundle.containsKey("is_live") && bundle.getInt("is_live") == 0) {
            binding.mLinearProgressIndicator.visibility = View.GONE
            return
        }

        binding.playBtn.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(), R.drawable.ic_pause
            )
        )

        // Shows the controls overlay, which hides itself after mDisplayDelay.
        playerControl()

        mCurrentStream = streamCode
        mIsChannel = bundle.getBoolean("isChannel")
        broadcasterName = bundle.getString("broadcasterName")!!
        broadcasterId = bundle.getString("broadcasterId")!!
        mTwoWayStream = bundle.getBoolean("twoWayStream", false)

        mDjProfileImage = bundle.getString("djProfileImage")!!
        mEventId = bundle.getString("eventId")!!

        if (bundle.containsKey("eventStreamCode"))
            mEventStreamCode = bundle.getString("eventStreamCode")!!

        // The banner shown above stays up until the player listener sees STATE_READY.
        MyApplication.mVideoStreamHelper.prepareWithPlayer(mCurrentStream)

        // For two-way streams the PiP button is hidden and the preview is shown. The outgoing
        // stream then starts under mEventStreamCode once camera and audio permissions are granted;
        // a denial leaves it unstarted.
        if (mTwoWayStream) {

            binding.pipModeBtn.visibility = View.GONE
            binding.surfaceView.visibility = View.VISIBLE

            if (checkPermission()) {
                MyApplication.mStreamHelper.startStream(mEventStreamCode)
            } else {
                CakePermission.create()
                    .requestCamera()
                    .requestRECORDAUDIO()
                    .setPermissionListener(object : PermissionListener {
                        override fun onPermissionGranted() {
                            MyApplication.mStreamHelper.startStream(mEventStreamCode)
                        }

                        override fun onPermissionDenied(deniedPermissions: List<String>) {

                        }
                    }).check()
            }
        } else {
            binding.pipModeBtn.visibility = View.VISIBLE
            binding.surfaceView.visibility = View.GONE
        }
    }

    /**
     * Only pauses playback and shows the banner; the player stays prepared with the same media.
     */
    fun stop() {
        binding.bannerView.visibility = View.VISIBLE
        MyApplication.mVideoStreamHelper.player.playWhenReady = false
    }

    /**
     * Updates for any other stream code are ignored. A started stream is re-prepared and an ended
     * one is paused through stop; unknown actions do nothing.
     */
    fun streamStatusUpdate(streamCode: String, action: String) {
        if (mCurrentStream == streamCode) {
            when (action) {
                "liveStreamStarted" -> {
                    binding.bannerView.visibility = View.VISIBLE
                    MyApplication.mVideoStreamHelper.prepareWithPlayer(mCurrentStream)
                }
                "liveStreamEnded" -> {
                    binding.bannerView.visibility = View.VISIBLE
                    stop()
                }
            }
        }
    }

    /**
     * Each call cancels the previous countdown and starts a new one. So a tap at 0 ms and another
     * at 2000 ms hide the overlay at 5500 ms. The task runs on the timer thread, so the hide is
     * posted to the UI thread and uses _binding in case the view is already gone.
     */
    private fun playerControl() {
        binding.fadeScreen.visibility = View.VISIBLE
        timer.cancel()
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                activity?.runOnUiThread { _binding?.fadeScreen?.visibility = View.GONE }
            }
        }, mDisplayDelay)
    }

    /**
     * Returns true only when both CAMERA and RECORD_AUDIO are granted.
     */
    private fun checkPermission(): Boolean {
        return (ContextCompat.checkSelfPermission(
            requireContext(), Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED && (ContextCompat.checkSelfPermission(
            requireContext(), Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED))
    }

    override fun onConnectionStarted(url: String) {
    }

    override fun onConnectionSuccess() {
    }

    override fun onConnectionFailed(reason: String) {
    }

    override fun onNewBitrate(bitrate: Long) {
    }

    override fun onDisconnect() {
    }

    override fun onAuthError() {
    }

    override fun onAuthSuccess() {
    }
}
