package app.push;

import android.util.Log;

/** Stands in for Firebase Analytics' logger: `warning` is its channel for warnings, which writes to the system log. */
public class MeasurementLogger {
    public final Channel warning = new Channel();

    public static final class Channel {
        public void log(Object value, String message) {
            Log.w("FA", message + ": " + value);
        }
    }
}
