// Stand-in for Firebase measurement's level logger: writes the message and its arguments to the
// Android log.
package measurement;

import android.util.Log;

public final class LogSink {
    public final int priority;
    public final String tag;

    public LogSink(int priority, String tag) {
        this.priority = priority;
        this.tag = tag;
    }

    public void log(String message) {
        Log.println(priority, tag, message);
    }

    public void log(String message, Object arg) {
        log(message + ": " + arg);
    }

    public void log(String message, Object arg1, Object arg2) {
        log(message + ": " + arg1 + ", " + arg2);
    }

    public void log(String message, Object arg1, Object arg2, Object arg3) {
        log(message + ": " + arg1 + ", " + arg2 + ", " + arg3);
    }
}
