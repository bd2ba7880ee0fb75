/*
 * Streams camera video and microphone audio to an RTMP server under a stream code, with an
 * optional on-screen camera preview, through one shared GenericStream. A single instance is handed
 * out by getInstance, and it remembers the last stream code and preview surface. That lets
 * startStream reattach the preview and prepareStreamServer restart with the same code. Each start
 * first stops any running stream and preview, then prepares video and audio before connecting.
 */
package live.tadow.android.tadowstream

import android.content.Context
import android.view.SurfaceView
import com.pedro.common.ConnectChecker
import com.pedro.library.generic.GenericStream
import com.pedro.library.util.sources.video.Camera1Source
import com.pedro.library.util.sources.video.Camera2Source

class StreamHelper(
    context: Context,
) : ConnectChecker {
    /**
     * Created lazily, but the init block touches it, so it is built with the helper; orientation
     * of the GL output follows the device automatically.
     */
    private val mGenericStream by lazy {
        GenericStream(context, this@StreamHelper).apply {
            this.glInterface.setAutoHandleOrientation(true)
        }
    }
    private var mSurfaceView: SurfaceView? = null
    private var mContext = context

    companion object {
        @Volatile
        private var instance: StreamHelper? = null

        /**
         * Double-checked locking; only the context from the first call is kept and later arguments
         * are ignored.
         */
        fun getInstance(context: Context): StreamHelper {
            return instance ?: synchronized(this) {
                instance ?: StreamHelper(context).also { instance = it }
            }
        }
    }

    init {
        mGenericStream.streamClient.setReTries(10)
    }

    private var rotation: Int = 0
    private val width = 640
    private val height = 480
    /**
     * 800 * 1000 = 800000 bits per second for the encoded video.
     */
    private val vBitrate = 800 * 1000 //In bps

    private val sampleRate = 8000 //In hz
    private val isStereo = true
    /**
     * 128 * 1000 = 128000 bits per second for the encoded audio.
     */
    private val aBitrate = 128 * 1000 //In bps

    private var mStreamCode: String = ""

    fun startStream(streamCode: String) {
        // Stream and preview are stopped first so the encoders are prepared again from a stopped
        // state.
        if (mGenericStream.isStreaming) mGenericStream.stopStream()
        if (mGenericStream.isOnPreview) mGenericStream.stopPreview()
        mStreamCode = streamCode
        // Streaming starts only if both prepares return true; if prepareVideo fails, prepareAudio
        // is never called.
        if (mGenericStream.prepareVideo(
                width,
                height,
                vBitrate,
            rotation = rotation
        ) && mGenericStream.prepareAudio(sampleRate, isStereo, aBitrate)
        ) {
            mGenericStream.startStream("rtmp://obs.streaming.example/WebRTCAppEE/$mStreamCode")
            // Restores the preview stopped above on the remembered surface, if one was set.
            mSurfaceView?.let {
                mGenericStream.startPreview(it)
            }

        }
    }

    fun stopStream() {
        mGenericStream.stopStream()
        mGenericStream.stopPreview()
        // Forgets code and surface, unlike stopStreamWithoutCode, which keeps both so
        // prepareStreamServer can resume.
        mStreamCode = ""
        mSurfaceView = null
    }

    fun stopStreamWithoutCode() {
        mGenericStream.stopStream()
        mGenericStream.stopPreview()
    }

    fun prepareStreamServer() {
        if (mGenericStream.isStreaming) mGenericStream.stopStream()
        if (mGenericStream.isOnPreview) mGenericStream.stopPreview()
        startStream(mStreamCode)
    }

    /**
     * This method is to show the video from camera in the SurfaceView
     */
    fun setPreviewView(surfaceView: SurfaceView) {
        // Any running preview is stopped before switching to the new surface.
        stopPreview()
        mSurfaceView = surfaceView
        mGenericStream.startPreview(surfaceView)
    }

    fun stopPreview() {
        if (mGenericStream.isOnPreview) mGenericStream.stopPreview()
    }

    /**
     * Sets the GL preview size only; the encoded size stays 640x480.
     */
    fun setPreviewResolution(width: Int, height: Int) {
        mGenericStream.glInterface.setPreviewResolution(width, height)
    }

    fun removePreviewView() {
        if (mGenericStream.isOnPreview) {
            mGenericStream.stopPreview()
        }
        // Cleared so a later startStream does not restart the preview.
        mSurfaceView = null
    }

    /**
     * Only camera sources can switch; any other video source is left as is.
     */
    fun switchCamera() {
        val videoSource = mGenericStream.videoSource
        when (videoSource) {
            is Camera1Source -> {
                videoSource.switchCamera()
            }

            is Camera2Source -> {
                videoSource.switchCamera()
            }
        }
    }

    /**
     * Connection callbacks from ConnectChecker take no action here.
     */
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
