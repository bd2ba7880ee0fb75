// Stands in for the Google Cast framework on a host without Cast (no device is found unless a test announces one).
package com.google.android.gms.cast;

public final class CastMediaControlIntent {
    public static final String DEFAULT_MEDIA_RECEIVER_APPLICATION_ID = "CC1AD845";

    private CastMediaControlIntent() {}
}
