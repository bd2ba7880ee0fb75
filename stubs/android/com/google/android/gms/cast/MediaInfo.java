// Stands in for the Google Cast framework on a host without Cast (no device is found unless a test announces one).
package com.google.android.gms.cast;

public class MediaInfo {
    private final String contentId;
    private int streamType;
    private String contentType;
    private MediaMetadata metadata;
    private long streamDuration;

    private MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public static class Builder {
        private final MediaInfo info;

        public Builder(String contentId) {
            info = new MediaInfo(contentId);
        }

        public Builder setStreamType(int streamType) {
            info.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            info.contentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            info.metadata = metadata;
            return this;
        }

        public Builder setStreamDuration(long streamDuration) {
            info.streamDuration = streamDuration;
            return this;
        }

        public MediaInfo build() {
            return info;
        }
    }
}
