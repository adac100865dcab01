/*
 * Returns the app's own package name. NotificationConfig uses it as the package for drawable
 * lookups.
 */
package util;

import android.content.Context;

/** Package lookups of the push SDK. */
public final class PackageUtils {
    private PackageUtils() {}

    /** The package whose resources the SDK reads: the app's own. */
    public static String resolvePackageName(Context context) {
        return context.getPackageName();
    }
}
