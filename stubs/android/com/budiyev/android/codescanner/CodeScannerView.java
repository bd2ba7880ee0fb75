// Stands in for the budiyev code-scanner (camera QR scanning) on a host without a camera.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {
    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
