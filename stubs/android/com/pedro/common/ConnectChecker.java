// Stands in for RootEncoder (com.pedro) camera + RTMP publishing on a host without a camera or ingest server.
package com.pedro.common;

public interface ConnectChecker {
    void onConnectionStarted(String url);

    void onConnectionSuccess();

    void onConnectionFailed(String reason);

    void onNewBitrate(long bitrate);

    void onDisconnect();

    void onAuthError();

    void onAuthSuccess();
}
