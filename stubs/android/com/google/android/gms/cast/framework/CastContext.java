// Stands in for the Google Cast framework on a host without Cast (no device is found unless a test announces one).
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext {
    private static final CastContext INSTANCE = new CastContext();
    private final SessionManager sessionManager = new SessionManager();

    public static CastContext getSharedInstance(Context context) {
        return INSTANCE;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /** Test-only: a cast device is found and a session starts. */
    public static void startSession() {
        INSTANCE.sessionManager.startSession();
    }

    /** Test-only: the current session ends. */
    public static void endSession() {
        INSTANCE.sessionManager.endCurrentSession(true);
    }
}
