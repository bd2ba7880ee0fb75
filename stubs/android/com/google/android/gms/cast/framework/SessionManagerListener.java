// Stands in for the Google Cast framework on a host without Cast (no device is found unless a test announces one).
package com.google.android.gms.cast.framework;

public interface SessionManagerListener {
    void onSessionStarted(CastSession session, String sessionId);

    void onSessionEnded(CastSession session, int error);
}
