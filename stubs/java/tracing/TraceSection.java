// Stands in for androidx.core's TraceCompat: opens and closes systrace sections on this thread.
package tracing;

import android.os.Trace;

public final class TraceSection {
    public static void begin(String name) {
        if (TraceFlags.value >= 18) {
            Trace.beginSection(name);
        }
    }

    public static void end() {
        if (TraceFlags.value >= 18) {
            Trace.endSection();
        }
    }
}
