// Stands in for the Google Cast framework on a host without Cast (no device is found unless a test announces one).
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    private final List<SessionManagerListener> listeners = new ArrayList<>();
    private CastSession session;

    public CastSession getCurrentCastSession() {
        return session;
    }

    public void addSessionManagerListener(SessionManagerListener listener) {
        listeners.add(listener);
    }

    public void removeSessionManagerListener(SessionManagerListener listener) {
        listeners.remove(listener);
    }

    void startSession() {
        if (session != null) return;
        session = new CastSession();
        for (SessionManagerListener l : new ArrayList<>(listeners)) l.onSessionStarted(session, "session");
    }

    public void endCurrentSession(boolean stopCasting) {
        CastSession ended = session;
        if (ended == null) return;
        session = null;
        for (SessionManagerListener l : new ArrayList<>(listeners)) l.onSessionEnded(ended, 0);
    }
}
