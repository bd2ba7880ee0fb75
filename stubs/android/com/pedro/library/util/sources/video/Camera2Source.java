// Stands in for RootEncoder (com.pedro) camera + RTMP publishing on a host without a camera or ingest server.
package com.pedro.library.util.sources.video;

import android.content.Context;

public class Camera2Source extends VideoSource {
    public Camera2Source(Context context) {}

    public void switchCamera() {}
}
