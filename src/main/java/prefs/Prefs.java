/*
 * Reads and writes strings in the app's default shared preferences file, which is separate from
 * the push SDK's own file.
 */
package prefs;

import android.content.Context;
import android.preference.PreferenceManager;

/** The app's string preferences, all in the default shared preferences file. */
public final class Prefs {
    private Prefs() {}

    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply makes the value visible to later reads at once and writes it to disk in the
        // background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
