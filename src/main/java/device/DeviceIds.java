/*
 * Reads the per-app device id from the system's secure settings; the class has only static access
 * and cannot be instantiated.
 */
package device;

import android.content.Context;
import android.provider.Settings;

/** The device's own id (Settings.Secure ANDROID_ID). */
public final class DeviceIds {
    private DeviceIds() {}

    public static String get(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
