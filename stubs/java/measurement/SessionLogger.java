// Stand-in for Firebase measurement's logger: one sink per level and variant.
package measurement;

import android.util.Log;

public final class SessionLogger {
    public final LogSink lowest, lowA, lowB, lowC, fallback, midA, midB, midC, midD;

    public SessionLogger(String tag) {
        lowest = new LogSink(Log.VERBOSE, tag);
        lowA = new LogSink(Log.DEBUG, tag);
        lowB = new LogSink(Log.DEBUG, tag);
        lowC = new LogSink(Log.DEBUG, tag);
        fallback = new LogSink(Log.INFO, tag);
        midA = new LogSink(Log.WARN, tag);
        midB = new LogSink(Log.ERROR, tag);
        midC = new LogSink(Log.ERROR, tag);
        midD = new LogSink(Log.ERROR, tag);
    }
}
