// Stands in for androidx.core.app.ActivityCompat (the permission members the app calls).
package androidx.core.app;

import android.app.Activity;

public final class ActivityCompat {

    private ActivityCompat() {
    }

    /** The result comes back to activity.onRequestPermissionsResult with this request code. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Skips ActivityCompat's check that rejects null or empty permission names.
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
