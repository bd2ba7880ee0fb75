/*
 * Runs one shared handler that plays a podcast stream and also broadcasts the device camera and
 * microphone. Playback goes through preparePlayer, which moves a single HLS item between the local
 * ExoPlayer and a CastPlayer as cast sessions come and go, carrying the position and index across.
 * Broadcasting pushes RTMP through a GenericStream, whose connection events come back through the
 * ConnectChecker callbacks. The stream code and the broadcast code are the shared state: a
 * non-empty value means that side is wanted, and the network listener set in init replays, pauses
 * or stops whichever is set. Player, cast and broadcast events reach the app as local broadcasts
 * under STREAM_MANAGER_ACTION, and castInit must run before any call that reaches the lateinit
 * cast fields.
 */
package live.tadow.android.blockbuster.handler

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
 * The handler is itself the player listener, the cast session listener and the stream
 * ConnectChecker, so one instance gets all three kinds of event; the constructor is private and
 * instances come only from getInstance.
 */
@Suppress("DEPRECATION")
class PodcastHandler private constructor(context: Context) : Player.Listener, SessionAvailabilityListener, ConnectChecker {
    /**
     * Only the application context is held, and weakly; the getter asserts it is still there, and
     * every Toast and broadcast goes through it.
     */
    private val contextRef = WeakReference(context.applicationContext)
    private val context: Context get() = contextRef.get()!!
    /**
     * Mirrors the last cast session callback; stopStream reads it to choose between the
     * placeholder cast item and a plain stop.
     */
    var isCastSessionAvailable = false
        private set

    /**
     * A plain flag with no side effects; updatePictureInPictureMode is the variant that also
     * notifies the listener.
     */
    private var isInPictureInPictureMode = false
    fun isInPictureInPictureMode() = isInPictureInPictureMode
    fun setInPictureInPictureMode(isEnable: Boolean) { isInPictureInPictureMode = isEnable }
    var mOnChangePictureInPictureMode: OnChangePictureInPictureMode? = null
    interface OnChangePictureInPictureMode {
        fun onChangeEvent(isEnable: Boolean)
    }
    fun setOnChangePictureInPictureMode(onChangePictureInPictureMode: OnChangePictureInPictureMode) {
        mOnChangePictureInPictureMode = onChangePictureInPictureMode
    }
    /**
     * Sets the flag first, then passes the same value to the registered listener, if there is one.
     */
    fun updatePictureInPictureMode(isEnable: Boolean) {
        isInPictureInPictureMode = isEnable
        if (mOnChangePictureInPictureMode != null) {
            mOnChangePictureInPictureMode!!.onChangeEvent(isEnable)
        }
    }

    /**
     * Empty means no playback is wanted; a non-empty code is what reconnects and cast session
     * changes replay.
     */
    private var mStreamCode = ""
    /**
     * Position and item index saved by preparePlayer when it leaves a player, so the next player
     * picks up from there; the unset values leave the starting point to the player.
     */
    private var playbackPositionMs: Long = C.TIME_UNSET
    private var currentItemIndex = C.INDEX_UNSET
    /**
     * Passed as the rotation to prepareVideo; nothing in this class changes it from zero.
     */
    private var rotation = 0
    private lateinit var mPlayerView: PlayerView
    /**
     * Always the local ExoPlayer, and the one attached to any PlayerView; mCurrentPlayer is
     * whichever of it or mCastPlayer preparePlayer last chose, and stays null until the first
     * prepare.
     */
    private var mLocalPlayer : Player
    private var mCurrentPlayer : Player? = null
    private lateinit var mCastPlayer: CastPlayer
    private lateinit var mCasty: Casty
    private lateinit var mCastContext: CastContext

    private var mSurfaceView: SurfaceView? = null
    /**
     * Fixed broadcast encoder settings: 640x480 video at 800,000 bit/s, and stereo audio at 8000
     * Hz and 128,000 bit/s.
     */
    private val width = 640
    private val height = 480
    private val vBitrate = 800 * 1000
    private val sampleRate = 8000
    private val isStereo = true
    private val aBitrate = 128 * 1000
    /**
     * Set by the first onNewBitrate after a connect, so "live" is announced once per connection;
     * the connect and disconnect callbacks clear it.
     */
    private var isBroadcastLive = false
    /**
     * Non-empty while a broadcast is wanted; stopBroadcastStream clears it, while
     * stopStreamWithoutCode keeps it so a later reconnect can restart the broadcast.
     */
    private var mBroadcastCode = ""
    /**
     * Built on first use, which already happens in init when the retry count is set; it takes this
     * handler as its ConnectChecker.
     */
    private val mGenericStream: GenericStream by lazy {
        GenericStream(context, this).apply {
            // follow device orientation changes automatically
            glInterface.setAutoHandleOrientation(true)
        }
    }

    init {
        // Buffer durations in milliseconds: 8192 minimum, 65536 maximum, 1024 before playback
        // starts and 1024 after a rebuffer, with the time limits ranking above byte size.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(8 * 1024, 64 * 1024, 1024, 1024)
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()

        mLocalPlayer = ExoPlayer.Builder(this.context)
            .setLoadControl(loadControl)
            .build()
        // Listening to the local player lets its state changes and errors be relayed as
        // broadcasts.
        mLocalPlayer.addListener(this)

        // Sets how many attempts reTry in onConnectionFailed allows before it gives up.
        mGenericStream.streamClient.setReTries(10)

        // On each network change, a set stream code is replayed or paused, and a set broadcast
        // code is restarted or stopped without clearing it, so both come back when the network
        // does.
        NetworkReceiver.setReceiverListener {
            if(mStreamCode != ""){
                if(it){
                    playStream(mStreamCode)
                } else {
                    pauseStream()
                }
            }
            if(mBroadcastCode != ""){
                if(it){
                    startStream(mBroadcastCode)
                } else {
                    stopStreamWithoutCode()
                }
            }
        }
    }

    fun playStream(code: String){
        // Together these two checks always leave mStreamCode equal to code, so any code passed in
        // replaces the stored one.
        if(mStreamCode == ""){
            mStreamCode = code
        }
        if(mStreamCode != code) {
            mStreamCode = code
        }
        // The code is stored even when offline, so the network listener starts it once the
        // connection returns.
        if (!NetworkReceiver.isNetworkStatus){
            Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show()
            return
        }
        val currentMediaItem = mLocalPlayer.currentMediaItem
        if(currentMediaItem != null && currentMediaItem.localConfiguration?.uri.toString() == mStreamCode) {
            resumeStream()
            return
        }
        // Reads the cast player's own session state rather than isCastSessionAvailable, which
        // needs castInit to have run.
        if (mCastPlayer.isCastSessionAvailable) {
            preparePlayer(mCastPlayer)
        } else {
            preparePlayer(mLocalPlayer)
        }
    }

    /**
     * False before the first prepare, since a null volume never equals zero.
     */
    fun isMuted(): Boolean {
        return mCurrentPlayer?.volume == 0.0f
    }

    /**
     * Flips the current player between volume 0 and 1 and returns true when it is now muted; a
     * volume such as 0.5 goes to 0. It needs a prepared player.
     */
    fun isMuteToggle(): Boolean {
        if (mCurrentPlayer!!.volume == 0.0f) {
            mCurrentPlayer!!.volume = 1.0f
        } else {
            mCurrentPlayer!!.volume = 0.0f
        }

        return mCurrentPlayer!!.volume == 0.0f
    }

    /**
     * Saves the old player's spot, stops and empties it, then loads a single HLS item for the
     * stored code into the new player at that saved spot and starts it.
     */
    private fun preparePlayer(currentPlayer: Player) {
        if (mCurrentPlayer != null) {
            // An ended player's position is not carried over; the values saved earlier stay.
            if (mCurrentPlayer!!.playbackState != Player.STATE_ENDED) {
                playbackPositionMs = mCurrentPlayer!!.currentPosition
                currentItemIndex = mCurrentPlayer!!.currentMediaItemIndex
            }
            mCurrentPlayer!!.stop()
            mCurrentPlayer!!.clearMediaItems()
        }

        mCurrentPlayer = currentPlayer

        // Clearing the new player too means it never starts with leftover items.
        mCurrentPlayer!!.stop()
        mCurrentPlayer!!.clearMediaItems()

        val mediaItems = ArrayList<MediaItem>()

        val mediaItem =  MediaItem.Builder()
            .setUri(getStreamBaseUrl(mStreamCode))
            .setMediaMetadata(MediaMetadata.Builder().setTitle("Podcast Stream").build())
            .setMimeType(MimeTypes.APPLICATION_M3U8)
            .build()
        mediaItems.add(mediaItem)

        // With one item the saved index is 0 or unset; for example, 42000 ms saved from the local
        // player starts the cast player 42 seconds in.
        mCurrentPlayer!!.setMediaItems(mediaItems, currentItemIndex, playbackPositionMs)
        mCurrentPlayer!!.playWhenReady = true
        mCurrentPlayer!!.prepare()
        Log.w("prepare", "prepare")
    }

    fun isPlaying(): Boolean {
        return mCurrentPlayer != null && mCurrentPlayer!!.isPlaying
    }

    fun stopStream(){
        // The code and saved position are reset, so neither a reconnect nor a cast session replays
        // the stopped stream, and the next play starts fresh rather than resuming.
        mStreamCode = ""
        playbackPositionMs = C.TIME_UNSET
        currentItemIndex = C.INDEX_UNSET

        // With a cast session the receiver is switched to the placeholder image rather than left
        // on the stopped stream; otherwise the player is just stopped and emptied.
        if(mCurrentPlayer != null) {
            if (isCastSessionAvailable) {
                welcomeCast()
            } else {
                mCurrentPlayer!!.stop()
                mCurrentPlayer!!.clearMediaItems()
            }
        }

        // Stopping playback also ends any broadcast and clears its code.
        if(mBroadcastCode != ""){
            stopBroadcastStream()
        }
    }

    /**
     * Any step can throw, for example if castInit never ran; the catch only prints, so every step
     * after the first failure is skipped.
     */
    fun release() {
        try {
            mCurrentPlayer?.stop()
            mCurrentPlayer?.clearMediaItems()
            mCasty.player?.remoteMediaClient?.stop()
            mCastContext.sessionManager.endCurrentSession(true)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Only playWhenReady changes, so the items and position stay and resumeStream continues from
     * there; both do nothing before the first prepare.
     */
    fun pauseStream(){
        mCurrentPlayer?.playWhenReady = false
    }

    fun resumeStream(){
        mCurrentPlayer?.playWhenReady = true
    }

    /**
     * The view always shows the local player, even while playback is on the cast player.
     */
    fun setPlayerView(playerView: PlayerView){
        mPlayerView = playerView
        mPlayerView.player = mLocalPlayer
    }

    /**
     * Both players report here, so the extra onPlaybackStateChanged carries the state of whichever
     * player emitted it.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        val intent = Intent(STREAM_MANAGER_ACTION)
        intent.putExtra("onPlaybackStateChanged", playbackState)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Only the numeric error code is sent, under the extra onPlayerError.
     */
    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        val intent = Intent(STREAM_MANAGER_ACTION)
        intent.putExtra("onPlayerError", error.errorCode)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Registering the handler on the cast player sends its playback and session events to the same
     * callbacks the local player uses.
     */
    fun castInit(activity: Activity) {
        mCasty = Casty.create(activity)
        mCasty.setOnConnectChangeListener(
            object : Casty.OnConnectChangeListener {
                override fun onConnected() {}
                override fun onDisconnected() {}
            })
        mCastContext = CastContext.getSharedInstance(activity)

        mCastPlayer = CastPlayer(mCastContext).apply {
            addListener(this@PodcastHandler)
            setSessionAvailabilityListener(this@PodcastHandler)
        }
    }

    fun setUpMediaRouteButton(mediaRouteButton: MediaRouteButton) {
        mCasty.setUpMediaRouteButton(mediaRouteButton)
    }

    /**
     * Builds the adaptive HLS playlist URL from the code; for code abc the path ends in
     * streams/abc_adaptive.m3u8.
     */
    private fun getStreamBaseUrl(code: String): String {
        Log.w("getStreamBaseUrl", "https://media.podcast.example:5443/WebRTCAppEE/streams/${code}_adaptive.m3u8")
        return "https://media.podcast.example:5443/WebRTCAppEE/streams/${code}_adaptive.m3u8"
    }

    /**
     * An active stream moves to the cast player before the flag is set and true is announced under
     * onCastSessionAvailable.
     */
    override fun onCastSessionAvailable() {
        if(mStreamCode != ""){
            preparePlayer(mCastPlayer)
        }
        isCastSessionAvailable = true
        val intent = Intent(STREAM_MANAGER_ACTION)
        intent.putExtra("onCastSessionAvailable", true)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * An active stream moves back to the local player, which preparePlayer starts at the position
     * saved from the cast player.
     */
    override fun onCastSessionUnavailable() {
        if(mStreamCode != ""){
            preparePlayer(mLocalPlayer)
        }
        isCastSessionAvailable = false
        val intent = Intent(STREAM_MANAGER_ACTION)
        intent.putExtra("onCastSessionAvailable", false)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Empties the current player, then loads a single PNG image item on the cast player, so the
     * receiver shows a still image once playback stops.
     */
    private fun welcomeCast() {
        mCurrentPlayer!!.stop()
        mCurrentPlayer!!.clearMediaItems()

        val mediaItems = ArrayList<MediaItem>()

        val metadata =  MediaMetadata.Builder()
            .setTitle("")
            .build()

        val mediaItem =  MediaItem.Builder()
            .setUri("https://ideogram.ai/api/images/direct/NbQdsvvDQJqK7agNMfmuBQ.png")
            .setMediaMetadata(metadata)
            .setMimeType(MimeTypes.IMAGE_PNG)
            .build()
        mediaItems.add(mediaItem)

        mCastPlayer.setMediaItems(mediaItems, currentItemIndex, C.TIME_UNSET)
        mCastPlayer.playWhenReady = true
        mCastPlayer.prepare()
    }

    companion object {
        /**
         * The action for every local broadcast sent here; receivers tell events apart by which
         * extra is present.
         */
        var STREAM_MANAGER_ACTION = "stream_manager_action"
        /**
         * The volatile field lets callers skip the lock once the instance is set, and the second
         * check inside the lock stops two threads from each building a handler.
         */
        @Volatile
        private var instance: PodcastHandler? = null

        /**
         * Only the first call's context is kept; contexts from later calls are ignored.
         */
        fun getInstance(context: Context): PodcastHandler {
            return instance ?: synchronized(this) {
                instance ?: PodcastHandler(context).also { instance = it }
            }
        }
    }

    override fun onAuthError() {
        Log.w("Two way stream", "onAuthError")
    }

    override fun onAuthSuccess() {
        Log.w("Two way stream", "onAuthSuccess")
    }

    override fun onConnectionFailed(reason: String) {
        Log.w("Two way stream", "onConnectionFailed "+reason)
        // The stream client retries (its retry count, after a delay), but only while a broadcast
        // code is set and the network is up; once those are spent the stream stops and keeps its code.
        if(mBroadcastCode != "" && NetworkReceiver.isNetworkStatus){
            if(!mGenericStream.streamClient.reTry(5000, reason)) stopStreamWithoutCode()
        }
    }

    /**
     * Start and success both announce connected and clear the live flag, so the next bitrate
     * report announces live again.
     */
    override fun onConnectionStarted(url: String) {
        Log.w("Two way stream", "onConnectionStarted "+url)
        isBroadcastLive = false
        val intent = Intent(STREAM_MANAGER_ACTION)
        intent.putExtra("broadcastStatue", "connected")
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    override fun onConnectionSuccess() {
        Log.w("Two way stream", "onConnectionSuccess")
        isBroadcastLive = false
        val intent = Intent(STREAM_MANAGER_ACTION)
        intent.putExtra("broadcastStatue", "connected")
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Clearing the live flag here lets the next connection announce live once more.
     */
    override fun onDisconnect() {
        Log.w("Two way stream", "onDisconnect")
        isBroadcastLive = false
        val intent = Intent(STREAM_MANAGER_ACTION)
        intent.putExtra("broadcastStatue", "disconnected")
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Bitrate reports keep arriving while sending; only the first one after a connect or
     * disconnect sends "live".
     */
    override fun onNewBitrate(bitrate: Long) {
        Log.w("Two way stream", "onNewBitrate")
        if(!isBroadcastLive){
            isBroadcastLive = true
            val intent = Intent(STREAM_MANAGER_ACTION)
            intent.putExtra("broadcastStatue", "live")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

        }
    }

    /**
     * A full stop: clearing the code and surface keeps the network listener from restarting the
     * broadcast and startStream from reopening the old preview.
     */
    private fun stopBroadcastStream(){
        mGenericStream.stopStream()
        mGenericStream.stopPreview()
        mBroadcastCode = ""
        mSurfaceView = null
    }

    /**
     * Keeps the code and surface, so the network listener can restart the broadcast with the same
     * code.
     */
    private fun stopStreamWithoutCode(){
        mGenericStream.stopStream()
        mGenericStream.stopPreview()
    }

    /**
     * Works only once camera and audio permission are granted, and a denial does nothing. Any
     * running stream and preview are stopped first, and streaming starts only if both video and
     * audio prepare, to an RTMP URL ending in the code, with preview on the last attached surface.
     */
    fun startStream(broadcastCode: String){
        CakePermission
            .create()
            .requestCamera()
            .requestRECORDAUDIO()
            .setPermissionListener(object : PermissionListener {
                override fun onPermissionGranted() {
                    if(mGenericStream.isStreaming){
                        mGenericStream.stopStream()
                    }
                    if(mGenericStream.isOnPreview){
                        mGenericStream.stopPreview()
                    }
                    // The code is stored before the prepare calls, so a failed prepare still
                    // leaves it set for retries triggered by the network.
                    mBroadcastCode = broadcastCode
                    if(mGenericStream.prepareVideo(width, height, vBitrate, rotation) && mGenericStream.prepareAudio(sampleRate, isStereo, aBitrate)){
                        mGenericStream.startStream("rtmp://ingest.podcast.example/WebRTCAppEE/$broadcastCode")
                        if(mSurfaceView != null){
                            mGenericStream.startPreview(mSurfaceView!!)
                        }
                    }
                }

                override fun onPermissionDenied(deniedPermissions: MutableList<String>?) {}

            })
            .check()
    }

    /**
     * Any old preview is stopped first, and the new surface is kept so later startStream calls
     * preview on it.
     */
    fun attachSurfaceView(surfaceView: SurfaceView){
        stopPreview()
        mSurfaceView = surfaceView
        mGenericStream.startPreview(mSurfaceView!!)
    }

    fun stopPreview(){
        if(mGenericStream.isOnPreview){
            mGenericStream.stopPreview()
        }
    }

    /**
     * Changes only the preview resolution, not the 640x480 size that is encoded.
     */
    fun setPreviewResolution(width: Int, height: Int){
        mGenericStream.glInterface.setPreviewResolution(width, height)
    }

    /**
     * Either camera API source is switched; any other video source is left as it is.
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
