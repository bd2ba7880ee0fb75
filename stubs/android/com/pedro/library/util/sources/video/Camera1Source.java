// Stands in for RootEncoder (com.pedro) camera + RTMP publishing on a host without a camera or ingest server.
package com.pedro.library.util.sources.video;

public class Camera1Source extends VideoSource {
    public void switchCamera() {}
}
