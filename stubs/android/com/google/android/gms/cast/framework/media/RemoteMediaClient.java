// Stands in for the Google Cast framework on a host without Cast (no device is found unless a test announces one).
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;

public class RemoteMediaClient {
    private MediaInfo mediaInfo;

    public void load(MediaInfo mediaInfo, boolean autoplay, long playPosition) {
        this.mediaInfo = mediaInfo;
    }

    public void stop() {
        mediaInfo = null;
    }

    /** What the receiver was last given to play, or null. */
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }
}
