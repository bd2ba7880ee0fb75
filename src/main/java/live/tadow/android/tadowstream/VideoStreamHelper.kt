/*
 * Holds one shared ExoPlayer that plays the adaptive HLS playlist of a stream code, plus a
 * picture-in-picture flag with an optional listener. The player is built once when the single
 * instance is created. prepareWithPlayer then loads a new media item into that same player, starts
 * it and returns it. setInPictureInPictureMode changes the flag silently, while
 * updatePictureInPictureMode also notifies the listener.
 */
package live.tadow.android.tadowstream

import android.content.Context
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

class VideoStreamHelper private constructor(mContext: Context) {

    interface OnChangePictureInPictureMode{
        fun onChangeEvent(isEnable: Boolean)
    }
    companion object {
        @Volatile
        private var instance: VideoStreamHelper? = null

        /**
         * Only the context from the first call builds the player; later arguments are ignored.
         */
        fun getInstance(context: Context): VideoStreamHelper {
            return instance ?: synchronized(this) {
                instance ?: VideoStreamHelper(context).also { instance = it }
            }
        }
    }

    /**
     * One player is reused; every prepareWithPlayer replaces its media item.
     */
    private var mExoPlayer: ExoPlayer
    private var isInPictureInPictureMode: Boolean = false
    var mOnChangePictureInPictureMode: OnChangePictureInPictureMode? = null
    fun isInPictureInPictureMode(): Boolean {
        return isInPictureInPictureMode
    }

    fun setInPictureInPictureMode(isInPictureInPictureMode: Boolean) {
        this.isInPictureInPictureMode = isInPictureInPictureMode
    }

    fun setOnChangePictureInPictureMode(onChangePictureInPictureMode: OnChangePictureInPictureMode){
        this.mOnChangePictureInPictureMode = onChangePictureInPictureMode
    }

    /**
     * Unlike setInPictureInPictureMode, this also tells the registered listener, if any.
     */
    fun updatePictureInPictureMode(isEnable: Boolean){
        this.isInPictureInPictureMode = isEnable
        mOnChangePictureInPictureMode?.let {
            mOnChangePictureInPictureMode?.onChangeEvent(isEnable)
        }
    }

    init {
        // Adaptive selection lets the player switch between the playlist's variants by measured
        // bandwidth.
        val trackSelectionFactory =
            AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(mContext,trackSelectionFactory)
        val loadControl = DefaultLoadControl()
        mExoPlayer = ExoPlayer.Builder(mContext)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl).build()
    }

    /**
     * For streamCode "abc" the loaded playlist is abc_adaptive.m3u8 under the streams path;
     * playWhenReady is set before prepare, so playback begins once enough is buffered.
     */
    fun prepareWithPlayer(streamCode: String): ExoPlayer {
        Log.w("streamCode",streamCode)
        mExoPlayer.setMediaItem(

            MediaItem.fromUri("https://stream.streaming.example:5443/WebRTCAppEE/streams/${streamCode}_adaptive.m3u8")
        )
        mExoPlayer.playWhenReady = true
        mExoPlayer.prepare()
        Log.w("audioSessionId","https://stream.streaming.example:5443/WebRTCAppEE/streams/${streamCode}_adaptive.m3u8")
        return mExoPlayer
    }

    val player: ExoPlayer get() {
        return mExoPlayer
    }

    /**
     * Returns a new player separate from the shared one, using adaptive track selection and the
     * builder's default load control.
     */
    private fun getExoPlayer(mContext: Context): ExoPlayer {
        val trackSelectionFactory =
            AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(mContext,trackSelectionFactory)
        return ExoPlayer.Builder(mContext).setTrackSelector(trackSelector).build()
    }
}
