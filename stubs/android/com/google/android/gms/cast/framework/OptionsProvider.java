// Stands in for the Google Cast framework on a host without Cast (no device is found unless a test announces one).
package com.google.android.gms.cast.framework;

import android.content.Context;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);
}
