/*
 * Reads the push settings kept in the SDK's own preferences file: on/off flags, strings, integers
 * and the drawables for the notification icons. The constructor keeps the application context and
 * opens one PreferenceStore, and every getter reads through that store. Some keys come from the
 * caller and others from string resources, so the stored names follow those resources.
 */
package config;

import android.content.Context;

import io.zalvitra.message.R;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;
import prefs.PreferenceStore;
import strings.StringUtils;
import util.PackageUtils;

/** Reads the push SDK's stored configuration (written at start) for the notifications it builds. */
public class NotificationConfig {
    public static final String TAG = Logger.tagOf(NotificationConfig.class);

    public final Context context;
    public final PreferenceStore preferences;
    /** Values looked up once per configuration, by key. */
    public final Map<String, Object> cache = new HashMap<>();

    public NotificationConfig(Context context) {
        // The application context lives as long as the process, so keeping it here never holds on
        // to the activity or service that built this object.
        this.context = context.getApplicationContext();
        this.preferences = new PreferenceStore(this.context);
    }

    public boolean isEnabled(String key) {
        // A key that was never stored reads as false.
        return preferences.prefs.getBoolean(key, false);
    }

    /** Silent when the configuration turned push messages off. */
    public boolean isSilent() {
        // Push messages count as on when the flag was never stored, so nothing is silent until the
        // flag is saved as false.
        return !preferences.prefs.getBoolean(context.getString(R.string.config_enable_push_messages), true);
    }

    public String getStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return preferences.prefs.getInt(key, defaultValue);
    }

    /**
     * The drawable named by the stored large (1) or small (2) icon setting, e.g.
     * "com.dravivia.quataza:drawable/ic_noti"; 0 when none is stored or it doesn't resolve.
     */
    public int getResourceId(int which) {
        // Any value other than 1 picks the small icon key, so 2 and also 0 or 3 read the small
        // icon setting.
        String name = getStringValue(context.getString(which == 1 ? R.string.notification_large_icon_key : R.string.notification_small_icon_key), null);
        // Both null and "" return here without a resource lookup.
        if (StringUtils.isNullOrEmpty(name)) {
            return 0;
        }
        // getIdentifier returns 0 when the app's package has no drawable with that name.
        return context.getResources().getIdentifier(name, "drawable", PackageUtils.resolvePackageName(context));
    }
}
