// Stands in for the budiyev code-scanner (camera QR scanning) on a host without a camera.
package com.budiyev.android.codescanner;

public enum AutoFocusMode {
    SAFE, CONTINUOUS
}
