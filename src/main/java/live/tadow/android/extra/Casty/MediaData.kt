/*
 * Holds what a cast load needs. Builder fills it, createMediaInfo turns it into a MediaInfo, and
 * CastyPlayer reads position and autoPlay for the load call. Builder writes straight into a single
 * MediaData, so build returns that same object, and any setter called on the builder afterwards
 * still changes it.
 */
package live.tadow.android.extra.Casty

import android.net.Uri
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.common.images.WebImage

/** What Casty sends to the receiver: the stream and how to show it. */
class MediaData private constructor(private val url: String) {
    private var streamType = 0
    private var contentType = ""
    private var mediaType = 0
    private var title: String? = null
    private var subtitle: String? = null
    /**
     * Kept in the order added; each URL becomes a WebImage in the metadata.
     */
    private val photoUrls = ArrayList<String>()
    private var streamDuration = 0L
    /**
     * Not part of MediaInfo; CastyPlayer passes these two values separately to load.
     */
    internal var position = 0L
        private set
    internal var autoPlay = true
        private set

    internal fun createMediaInfo(): MediaInfo {
        val metadata = MediaMetadata(mediaType)
        // Title and subtitle are put only when set, so unset ones are absent from the metadata
        // rather than empty.
        title?.let { metadata.putString(MediaMetadata.KEY_TITLE, it) }
        subtitle?.let { metadata.putString(MediaMetadata.KEY_SUBTITLE, it) }
        photoUrls.forEach { metadata.addImage(WebImage(Uri.parse(it))) }
        // The stream URL serves as the MediaInfo content id.
        return MediaInfo.Builder(url)
            .setStreamType(streamType)
            .setContentType(contentType)
            .setMetadata(metadata)
            .setStreamDuration(streamDuration)
            .build()
    }

    class Builder(url: String) {
        private val data = MediaData(url)

        fun setStreamType(streamType: Int) = apply { data.streamType = streamType }
        fun setContentType(contentType: String) = apply { data.contentType = contentType }
        fun setMediaType(mediaType: Int) = apply { data.mediaType = mediaType }
        fun setTitle(title: String) = apply { data.title = title }
        fun setSubtitle(subtitle: String) = apply { data.subtitle = subtitle }
        fun setPosition(position: Long) = apply { data.position = position }
        fun setStreamDuration(streamDuration: Long) = apply { data.streamDuration = streamDuration }
        fun setAutoPlay(autoPlay: Boolean) = apply { data.autoPlay = autoPlay }
        fun addPhotoUrl(photoUrl: String) = apply { data.photoUrls.add(photoUrl) }
        fun build() = data
    }
}
