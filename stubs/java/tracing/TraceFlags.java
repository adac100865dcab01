// Stands in for the platform level that androidx.core's TraceCompat checks before tracing.
package tracing;

import android.os.Build;

public final class TraceFlags {
    public static final int value = Build.VERSION.SDK_INT;
}
