// Stands in for Firebase Crashlytics (getInstance, log, recordException): keeps the log lines and
// recorded exceptions in memory, and writes each to logcat, so a run can show them.
package crash;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class CrashReporter {

    private static final CrashReporter instance = new CrashReporter();

    public final List<String> logs = new ArrayList<>();
    public final List<Throwable> exceptions = new ArrayList<>();

    public static CrashReporter getInstance() {
        return instance;
    }

    public synchronized void log(String message) {
        logs.add(message);
        Log.i("FirebaseCrashlytics", message);
    }

    public synchronized void recordException(Throwable throwable) {
        exceptions.add(throwable);
        Log.e("FirebaseCrashlytics", "Recorded exception", throwable);
    }
}
