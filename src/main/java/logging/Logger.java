/*
 * Wraps android.util.Log with one global threshold. Each level method writes only when logLevel is
 * at or below that level's priority, and tagOf builds the tags the other classes use.
 */
package logging;

import android.util.Log;

/**
 * The push SDK's logger: writes to logcat at or above {@link #logLevel} (a {@link Log} priority).
 */
public final class Logger {
    /** Lowest priority written; the application sets it at start. */
    public static int logLevel = Log.INFO;

    private Logger() {}

    public static String tagOf(Class<?> type) {
        // For example, tagOf(PushUtils.class) gives the fixed prefix followed by "PushUtils".
        return "Zalvitra/" + type.getSimpleName();
    }

    public static void debug(String tag, String message) {
        // With the default INFO threshold, debug lines are dropped because DEBUG ranks below INFO.
        if (logLevel <= Log.DEBUG) Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        if (logLevel <= Log.INFO) Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        if (logLevel <= Log.WARN) Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        if (logLevel <= Log.ERROR) Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        if (logLevel <= Log.ERROR) Log.e(tag, message, error);
    }
}
