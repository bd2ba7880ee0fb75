// Stands in for the budiyev code-scanner (camera QR scanning) on a host without a camera.
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(Result result);
}
