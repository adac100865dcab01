/*
 * Resolves the push service key from two sources. The manifest meta-data is read once, in the
 * constructor. The stored config value is read on every call, so a key stored later takes effect
 * at once and wins over the manifest.
 */
package prefs;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import io.zalvitra.message.R;

/**
 * The push service key: the one stored under config_api_key (the application persists the key
 * it configured in code), else the manifest's meta-data {@link #META_DATA_KEY}. "" when neither
 * holds one.
 */
public final class ServiceKeyProvider {
    public static final String META_DATA_KEY = "io.zalvitra.message.SERVICE_KEY";

    public final PreferenceStore store;
    public final String manifestKey;

    public ServiceKeyProvider(Context context) {
        this.store = new PreferenceStore(context);
        String key = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A missing entry, or an app with no meta-data at all, leaves key null.
            key = metaData == null ? null : metaData.getString(META_DATA_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: the stored key alone counts
        }
        this.manifestKey = key;
    }

    public String getServiceKey() {
        String stored = store.getString(store.context.getString(R.string.config_api_key), null);
        // An empty stored string counts as absent, so the manifest value is used instead.
        if (stored != null && !stored.isEmpty()) {
            return stored;
        }
        // The result is never null: "" stands for no key from either source.
        return manifestKey == null ? "" : manifestKey;
    }
}
