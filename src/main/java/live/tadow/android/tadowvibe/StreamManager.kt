/*
 * Plays a live HLS stream chosen by a code and broadcasts the device camera and microphone over
 * RTMP, behind one shared instance. Viewing runs on a local ExoPlayer or a CastPlayer, and
 * playback moves between them with its position when a cast session appears or disappears.
 * Broadcasting runs through a lazily built GenericStream whose connection callbacks come back to
 * this class. The two current codes, viewing and broadcast, are the shared state that the network
 * listener, the cast callbacks and the stop methods read to decide what to restart or tear down.
 * Player, cast and broadcast events go out as local broadcasts under STREAM_MANAGER_ACTION, and
 * castInit must run before any method that touches the cast fields.
 */
package live.tadow.android.tadowvibe

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.SurfaceView
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media3.cast.CastPlayer
import androidx.media3.cast.SessionAvailabilityListener
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.LoadControl
import androidx.media3.ui.PlayerView
import androidx.mediarouter.app.MediaRouteButton

import com.google.android.gms.cast.framework.CastContext
import com.pedro.common.ConnectChecker
import com.pedro.library.generic.GenericStream
import com.pedro.library.util.sources.video.Camera1Source
import com.pedro.library.util.sources.video.Camera2Source

import java.lang.ref.WeakReference

import live.tadow.android.extra.CakePermission.CakePermission
import live.tadow.android.extra.CakePermission.PermissionListener
import live.tadow.android.extra.Casty.Casty
import live.tadow.android.extra.NetworkReceiver

/**
 * Acts as the listener for both players, as the cast session availability listener and as the
 * connection checker for the broadcast client, so every event routes through this one object.
 */
class StreamManager private constructor(context : Context) : Player.Listener, SessionAvailabilityListener,
    ConnectChecker {

    companion object {


        @Volatile
        private var instance: StreamManager? = null

        var STREAM_MANAGER_ACTION: String = "stream_manager_action"

        /**
         * Double-checked locking on the volatile field builds one instance; the context passed in
         * is used only on the first call and ignored afterwards.
         */
        fun getInstance(context: Context): StreamManager {
            return instance ?: synchronized(this) {
                instance ?: StreamManager(context).also { instance = it }
            }
        }


    }
    /**
     * Only the application context is kept, and weakly, so holding the singleton does not keep an
     * Activity alive.
     */
    private val contextRef = WeakReference(context.applicationContext)
    private fun getContext(): Context {
        return contextRef.get()!!
    }

    var isInPictureInPictureMode  = false
    var mOnChangePictureInPictureMode: OnChangePictureInPictureMode? = null

    public fun setOnChangePictureInPictureMode(onChangePictureInPictureMode: OnChangePictureInPictureMode) {
        this.mOnChangePictureInPictureMode = onChangePictureInPictureMode
    }
    /**
     * Stores the new mode and notifies the registered listener, if any, with the same value.
     */
    public fun updatePictureInPictureMode(isEnable: Boolean) {
        isInPictureInPictureMode = isEnable
        mOnChangePictureInPictureMode?.onChangeEvent(isEnable)
    }
    private lateinit var mLocalPlayer : Player
    private var mCurrentPlayer : Player? = null
    private lateinit var mCastPlayer : CastPlayer
    private lateinit var mCasty : Casty
    private lateinit var mCastContext : CastContext

    private var mStreamCode: String = ""
    /**
     * Saved resume point; the unset constants make setMediaItems start at the item's default
     * position.
     */
    private var playbackPositionMs: Long = C.TIME_UNSET
    private var currentItemIndex: Int = C.INDEX_UNSET


    public fun playStream(code: String) {
        if (mStreamCode == ""){
            mStreamCode = code
        }
        if (mStreamCode != code) {
            mStreamCode = code
        }

        // When offline, only the code is stored; the network listener calls playStream again on
        // reconnect.
        if (!NetworkReceiver.isNetworkStatus) {
            Toast.makeText(getContext(), "No internet connection", Toast.LENGTH_SHORT).show()
            return
        }

        val currentMediaItem = mLocalPlayer.currentMediaItem
        if (currentMediaItem != null &&  currentMediaItem.localConfiguration?.uri.toString() == mStreamCode) {
            resumeStream()
            return
        }
        // Picks the cast player whenever a session is up, so playback starts on the receiver
        // rather than locally.
        if (mCastPlayer.isCastSessionAvailable) {

            preparePlayer(mCastPlayer)
        } else {
            preparePlayer(mLocalPlayer)
        }
    }

    /**
     * Returns false when there is no current player, because a null volume never equals 0f.
     */
    public fun isMuted(): Boolean {
        return mCurrentPlayer?.volume == 0f
    }

    /**
     * Requires a current player. It flips between silent and full volume and returns the new muted
     * state, so a volume of 0.5 becomes 0 and the call returns true.
     */
    public fun isMuteToggle(): Boolean {
        val player = this.mCurrentPlayer!!

        if (player.volume == 0f) {
            player.volume = 1f
        } else {
            player.volume = 0f
        }
        return player.volume == 0f
    }




    /**
     * Hands playback from the previous player to the given one. For example, local playback at
     * 42000 ms on index 0 followed by a cast session makes the cast player start at 42000 ms on
     * index 0.
     */
    private fun preparePlayer(currentPlayer: Player) {

        val previousPlayer = mCurrentPlayer
        if (previousPlayer != null) {
            // An ended player is not saved from, so the next player does not resume at the very
            // end.
            if (previousPlayer.playbackState != Player.STATE_ENDED) {
                playbackPositionMs = previousPlayer.currentPosition
                currentItemIndex = previousPlayer.currentMediaItemIndex
            }
            previousPlayer.stop()
            previousPlayer.clearMediaItems()
        }
        mCurrentPlayer = currentPlayer


        // Prepare the content.
        mCurrentPlayer?.stop()
        mCurrentPlayer?.clearMediaItems()
        val mediaItems: MutableList<MediaItem> = ArrayList()
        // The URI is built from the current code as an M3U8 item, so the code must be set before
        // this runs.
        val mediaItem =  MediaItem.Builder()
            .setUri(getStreamBaseUrl(mStreamCode))
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle("Video Stream")
                    .build()
            )
            .setMimeType( MimeTypes.APPLICATION_M3U8)
            .build()
        mediaItems.add(mediaItem)

        // Starts at the saved index and position, or at the default when stopStream has reset
        // them.
        currentPlayer.setMediaItems(mediaItems, currentItemIndex, playbackPositionMs)
        currentPlayer.playWhenReady = true
        currentPlayer.prepare()




    }

    public fun isPlaying(): Boolean {
        return mCurrentPlayer?.isPlaying ?: false
    }

    /**
     * Also stops any running broadcast, so one call ends both viewing and sending.
     */
    public fun stopStream() {

        // Clear the code and saved position so neither a reconnect nor a cast session replays the
        // stopped stream, and the next prepare does not resume an old offset.
        mStreamCode = ""
        playbackPositionMs = C.TIME_UNSET
        currentItemIndex = C.INDEX_UNSET
        if (mCurrentPlayer != null) {
            // While casting, the receiver gets a placeholder image instead of being left empty.
            if (isCastSessionAvailable) {
                welcomeCast()
            } else {
                mCurrentPlayer?.stop()
                mCurrentPlayer?.clearMediaItems()
            }
        }
        if (mBroadcastCode != "") {
            stopBroadcastStream()
        }
    }

    /**
     * Exceptions are caught and printed, including the one Kotlin throws for the lateinit cast
     * fields when castInit was never called.
     */
    public fun release() {
        try {
            mCurrentPlayer?.stop()
            mCurrentPlayer?.clearMediaItems()
            mCasty.player?.remoteMediaClient?.stop()
            mCastContext.sessionManager.endCurrentSession(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    public fun pauseStream() {
        mCurrentPlayer?.playWhenReady = false
    }

    public fun resumeStream() {
        mCurrentPlayer?.playWhenReady = true
    }

    private var mPlayerView: PlayerView? = null
    /**
     * The view is always bound to the local player; cast playback is not shown in it.
     */
    public fun setPlayerView(playerView: PlayerView) {
        this.mPlayerView = playerView
        this.mPlayerView?.player = mLocalPlayer
    }





    /**
     * Sent for both players because this is registered on each; the extra holds a Player.STATE_
     * constant.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        val newIntent = Intent(STREAM_MANAGER_ACTION)
        newIntent.putExtra("onPlaybackStateChanged", playbackState)
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(newIntent)
    }

    /**
     * Receivers get only the PlaybackException error code, not the message.
     */
    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        val newIntent = Intent(STREAM_MANAGER_ACTION)
        newIntent.putExtra("onPlayerError", error.errorCode)
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(newIntent)
    }



    /**
     * Changed only by the two session callbacks below.
     */
    private var isCastSessionAvailable: Boolean = false
    fun isCastSessionAvailable() = isCastSessionAvailable


    /**
     * Builds the Casty helper, the shared CastContext and the CastPlayer; must run before
     * playStream, stopStream, release or setUpMediaRouteButton.
     */
    public fun castInit(activity: Activity) {

        mCasty = Casty.create(activity)
        mCasty.setOnConnectChangeListener(object : Casty.OnConnectChangeListener {

            override fun onConnected() {

            }

            override fun onDisconnected() {
            }

        })


        mCastContext = CastContext.getSharedInstance(activity)

        mCastPlayer = CastPlayer(mCastContext)
        mCastPlayer.addListener(this)
        mCastPlayer.setSessionAvailabilityListener(this)

    }

    fun setUpMediaRouteButton(mediaRouteButton: MediaRouteButton)
    {

        mCasty.setUpMediaRouteButton(mediaRouteButton)
    }

    private fun getStreamBaseUrl(code: String): String {
        Log.w("getStreamBaseUrl", "https://stream.media-host.example:5443/WebRTCAppEE/streams/$code.m3u8")
        return "https://stream.media-host.example:5443/WebRTCAppEE/streams/$code.m3u8"


    }

    interface OnChangePictureInPictureMode {
        fun onChangeEvent(isEnable: Boolean)
    }

    /**
     * An active stream is moved onto the cast player before the flag is set, keeping its saved
     * position.
     */
    override fun onCastSessionAvailable() {
        if (mStreamCode != "") {
            preparePlayer(mCastPlayer)
        }
        isCastSessionAvailable = true

        val newIntent = Intent(STREAM_MANAGER_ACTION)
        newIntent.putExtra("onCastSessionAvailable", isCastSessionAvailable)
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(newIntent)

    }

    /**
     * The reverse handoff: an active stream returns to the local player at the position the cast
     * player reached.
     */
    override fun onCastSessionUnavailable() {
        if (mStreamCode != "") {
            preparePlayer(mLocalPlayer)
        }
        isCastSessionAvailable = false

        val newIntent = Intent(STREAM_MANAGER_ACTION)
        newIntent.putExtra("onCastSessionAvailable", isCastSessionAvailable)
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(newIntent)
    }

    /**
     * Loads a single PNG item on the cast player at its default position and starts it.
     */
    private fun welcomeCast(){
        mCurrentPlayer?.stop()
        mCurrentPlayer?.clearMediaItems()
        val mediaItems: MutableList<MediaItem> = ArrayList()
        val mediaItem =  MediaItem.Builder()
            .setUri("https://ideogram.ai/api/images/direct/NbQdsvvDQJqK7agNMfmuBQ.png")

            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle("")
                    .build()
            )
            .setMimeType( MimeTypes.IMAGE_PNG)
            .build()
        mediaItems.add(mediaItem)
        mCastPlayer.setMediaItems(mediaItems, currentItemIndex, C.TIME_UNSET)
        mCastPlayer.playWhenReady = true
        mCastPlayer.prepare()
    }




    /**
     * Built on first access, which is the setReTries call in init, with this object as its
     * connection checker.
     */
    private val mGenericStream: GenericStream by lazy {
        GenericStream(getContext(), this).apply {
            // Auto-adjust camera stream with device orientation
            glInterface.setAutoHandleOrientation(true)
        }
    }
    /**
     * An empty string means no broadcast; the network listener and stopStream test for it.
     */
    private var mBroadcastCode: String = ""
    // mSurfaceView: For camera preview only
    private var mSurfaceView: SurfaceView? = null
    /**
     * Encoder settings: 640x480 video at 800 kbps, and 8000 Hz stereo audio at 128 kbps.
     */
    private val width = 640
    private val height = 480
    private val vBitrate = 800 * 1000
    private var rotation = 0
    private val sampleRate = 8000
    private val isStereo = true
    private val aBitrate = 128 * 1000

    // Runs after the properties above are initialized
    init {
        // Values are, in order, minimum buffer, maximum buffer, buffer before playback starts and
        // buffer before it resumes after a rebuffer, all in milliseconds.
        val loadControl: LoadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                8192,
                65536,
                1024,
                1024
            )
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()
        mLocalPlayer = ExoPlayer.Builder(getContext())
            .setLoadControl(loadControl)

            .build()
        mLocalPlayer.addListener(this)

        // Sets the retry budget that reTry in onConnectionFailed draws on.
        mGenericStream.streamClient.setReTries(10)

       // Losing the network pauses viewing and stops the broadcast while keeping both codes;
       // reconnecting replays the stream and restarts the broadcast with the same codes.
       NetworkReceiver.setReceiverListener { onConnect ->
           if (mStreamCode != "") {
               if (onConnect) {
                   playStream(mStreamCode)
               } else {
                   pauseStream()
               }
           }

           if (mBroadcastCode != "") {
               if (onConnect) {
                   startStream(mBroadcastCode)
               } else {
                   stopStreamWithoutCode()
               }
           }

       }



    }

    // Connection checker callback
    override fun onAuthError() {
        Log.w("Two way stream", "onAuthError")
    }

    override fun onAuthSuccess() {
        Log.w("Two way stream", "onAuthSuccess")
    }

    override fun onConnectionFailed(reason: String) {
        Log.w("Two way stream", "onConnectionFailed $reason")
        // Retries through the stream client (its retry count, after a delay) only while the
        // network is up; once those are spent the stream stops and keeps its code. Otherwise the
        // network listener restarts the broadcast when it reconnects.
        if (mBroadcastCode != "" && NetworkReceiver.isNetworkStatus) {
            if (!mGenericStream.streamClient.reTry(5000, reason)) stopStreamWithoutCode()
        }
    }

    /**
     * Cleared on every connect and disconnect, so the first bitrate report after each one sends
     * the live status exactly once.
     */
    private var isBroadcastLive = false
    override fun onConnectionStarted(url: String) {
        Log.w("Two way stream", "onConnectionStarted $url")
        isBroadcastLive = false

        val newIntent = Intent(STREAM_MANAGER_ACTION)
        newIntent.putExtra("broadcastStatue", "connected")
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(newIntent)
    }

    override fun onConnectionSuccess() {
        Log.w("Two way stream", "onConnectionSuccess")
        isBroadcastLive = false

        val newIntent = Intent(STREAM_MANAGER_ACTION)
        newIntent.putExtra("broadcastStatue", "connected")
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(newIntent)
    }

    override fun onDisconnect() {
        Log.w("Two way stream", "onDisconnect")
        isBroadcastLive = false

        val newIntent = Intent(STREAM_MANAGER_ACTION)
        newIntent.putExtra("broadcastStatue", "disconnected")
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(newIntent)
    }

    /**
     * Bitrate reports arrive repeatedly while sending; the flag turns them into a single live
     * broadcast.
     */
    override fun onNewBitrate(bitrate: Long) {
        Log.w("Two way stream", "onNewBitrate")
        if (!isBroadcastLive) {
            isBroadcastLive = true
            val newIntent = Intent(STREAM_MANAGER_ACTION)
            newIntent.putExtra("broadcastStatue", "live")
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(newIntent)
        }
    }

    /**
     * Full stop: clears the code and the surface, so neither the network listener nor a later
     * startStream restores this broadcast or its preview.
     */
    private fun stopBroadcastStream() {
        mGenericStream.stopStream()
        mGenericStream.stopPreview()
        mBroadcastCode = ""
        mSurfaceView = null
    }

    /**
     * Keeps the broadcast code and surface so the network listener can restart the same broadcast
     * on reconnect.
     */
    private fun stopStreamWithoutCode() {
        mGenericStream.stopStream()
        mGenericStream.stopPreview()
    }

    /**
     * Asks for camera and audio permission first; all broadcast setup runs in the grant callback,
     * and a denial changes nothing.
     */
    fun startStream(broadcastCode: String) {
        CakePermission.create()
            .requestCamera()
            .requestRECORDAUDIO()

            .setPermissionListener(object : PermissionListener {
                override fun onPermissionGranted() {
                    // Any current stream and preview are stopped so prepareVideo and prepareAudio
                    // start from an idle client.
                    if (mGenericStream.isStreaming)
                        mGenericStream.stopStream()
                    if (mGenericStream.isOnPreview)
                        mGenericStream.stopPreview()

                    mBroadcastCode = broadcastCode

                    // The && short-circuits, so audio is not prepared when video fails, and
                    // nothing starts unless both succeed.
                    if (mGenericStream.prepareVideo(width, height, vBitrate, rotation) &&
                        mGenericStream.prepareAudio(sampleRate, isStereo, aBitrate)
                    ) {
                        mGenericStream.startStream("rtmp://obs.media-host.example/WebRTCAppEE/$broadcastCode")

                        //start preview for camera
                        mSurfaceView?.let { mGenericStream.startPreview(it) }
                    }
                }

                override fun onPermissionDenied(deniedPermissions: List<String?>?) {

                }

            }).check()
    }

    /**
     * Stops any preview on the old surface before starting one on the new surface.
     */
    fun attachSurfaceView(surfaceView: SurfaceView) {
        stopPreview()
        mSurfaceView = surfaceView
        mGenericStream.startPreview(mSurfaceView!!)
    }

    fun stopPreview() {
        if (mGenericStream.isOnPreview) {
            mGenericStream.stopPreview()
        }
    }

    fun setPreviewResolution(width: Int, height: Int) {
        mGenericStream.glInterface.setPreviewResolution(width, height)
    }

    /**
     * Only Camera1Source and Camera2Source can switch; any other video source is left as is.
     */
    fun switchCamera() {
        val videoSource = mGenericStream.videoSource
        if (videoSource is Camera1Source) {
            videoSource.switchCamera()
        } else if (videoSource is Camera2Source) {
            videoSource.switchCamera()
        }
    }

}
