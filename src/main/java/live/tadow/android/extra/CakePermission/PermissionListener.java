package live.tadow.android.extra.CakePermission;

import java.util.List;

/**
 * Receives the outcome of CakePermission.check(). Java, so Kotlin callers may override
 * onPermissionDenied with or without nullable types.
 */
public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
