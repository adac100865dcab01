// Stands in for FCM's SharedPreferencesQueue: queued entries, kept in shared preferences under
// key, each followed by separator.
package storage;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

public final class EventLogger {
    public final ArrayDeque<String> entries = new ArrayDeque<>();
    public final SharedPreferences source;
    public final String key;
    public final String separator;

    public EventLogger(SharedPreferences source, String key, String separator) {
        this.source = source;
        this.key = key;
        this.separator = separator;
    }
}
