// Stands in for RootEncoder (com.pedro) camera + RTMP publishing on a host without a camera or ingest server.
package com.pedro.library.generic

import android.content.Context
import android.view.SurfaceView
import com.pedro.common.ConnectChecker
import com.pedro.library.util.sources.video.Camera2Source
import com.pedro.library.util.sources.video.VideoSource

class GenericStream(context: Context, private val connectChecker: ConnectChecker) {
    val glInterface = GlStreamInterface()
    val streamClient = GenericStreamClient()
    val videoSource: VideoSource = Camera2Source(context)
    var isStreaming = false
        private set
    var isOnPreview = false
        private set

    fun prepareVideo(width: Int, height: Int, bitrate: Int, rotation: Int): Boolean = true

    fun prepareAudio(sampleRate: Int, isStereo: Boolean, bitrate: Int): Boolean = true

    fun startStream(endPoint: String) {
        isStreaming = true
        connectChecker.onConnectionStarted(endPoint)
        connectChecker.onConnectionSuccess()
    }

    fun stopStream() {
        if (!isStreaming) return
        isStreaming = false
        connectChecker.onDisconnect()
    }

    fun startPreview(surfaceView: SurfaceView) {
        isOnPreview = true
    }

    fun stopPreview() {
        isOnPreview = false
    }
}

class GlStreamInterface {
    fun setAutoHandleOrientation(autoHandle: Boolean) {}

    fun setPreviewResolution(width: Int, height: Int) {}
}

class GenericStreamClient {
    private var reTries = 0

    fun setReTries(reTries: Int) {
        this.reTries = reTries
    }

    // No ingest here to reconnect to: a retry only counts against the number set by setReTries.
    fun reTry(delay: Long, reason: String, backupUrl: String? = null): Boolean = reTries-- > 0
}
