// Stands in for the budiyev code-scanner (camera QR scanning) on a host without a camera.
package com.budiyev.android.codescanner;

import android.content.Context;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Arrays;
import java.util.List;

public class CodeScanner {
    public static final int CAMERA_BACK = -1;
    public static final List<BarcodeFormat> ALL_FORMATS = Arrays.asList(BarcodeFormat.values());

    /** The scanner whose preview is running, if any. */
    private static CodeScanner previewing;

    private int camera = CAMERA_BACK;
    private List<BarcodeFormat> formats = ALL_FORMATS;
    private AutoFocusMode autoFocusMode = AutoFocusMode.SAFE;
    private ScanMode scanMode = ScanMode.SINGLE;
    private boolean autoFocusEnabled = true;
    private boolean flashEnabled;
    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;

    public CodeScanner(Context context, CodeScannerView view) {}

    public void setCamera(int cameraId) {
        camera = cameraId;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
    }

    public AutoFocusMode getAutoFocusMode() {
        return autoFocusMode;
    }

    public void setAutoFocusMode(AutoFocusMode autoFocusMode) {
        this.autoFocusMode = autoFocusMode;
    }

    public ScanMode getScanMode() {
        return scanMode;
    }

    public void setScanMode(ScanMode scanMode) {
        this.scanMode = scanMode;
    }

    public boolean isAutoFocusEnabled() {
        return autoFocusEnabled;
    }

    public void setAutoFocusEnabled(boolean autoFocusEnabled) {
        this.autoFocusEnabled = autoFocusEnabled;
    }

    public boolean isFlashEnabled() {
        return flashEnabled;
    }

    public void setFlashEnabled(boolean flashEnabled) {
        this.flashEnabled = flashEnabled;
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void startPreview() {
        previewing = this;
    }

    public void releaseResources() {
        if (previewing == this) previewing = null;
    }

    /**
     * Test-only: the camera "sees" a QR code with this text. It reaches the decode callback of the
     * scanner whose preview is running; in SINGLE mode decoding then stops until startPreview.
     */
    public static void decode(String text) {
        CodeScanner scanner = previewing;
        if (scanner == null || scanner.decodeCallback == null) return;
        if (scanner.scanMode == ScanMode.SINGLE) previewing = null;
        scanner.decodeCallback.onDecoded(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }
}
