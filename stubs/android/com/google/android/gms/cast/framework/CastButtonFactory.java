// Stands in for the Google Cast framework on a host without Cast (no device is found unless a test announces one).
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {
    private CastButtonFactory() {}

    /** No cast route exists here, so the button is left as it is. */
    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {}
}
