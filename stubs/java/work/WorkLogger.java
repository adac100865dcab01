// Stands in for WorkManager's Logger: one logger whose level decides what reaches logcat.
package work;

import android.util.Log;

public final class WorkLogger {
    private static final WorkLogger INSTANCE = new WorkLogger();

    /** Lowest android.util.Log level that is written. */
    public volatile int level = Log.INFO;

    public static WorkLogger get() {
        return INSTANCE;
    }

    public void debug(String tag, String message) {
        if (level <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }

    public void error(String tag, String message) {
        if (level <= Log.ERROR) {
            Log.e(tag, message);
        }
    }
}
