/*
 * Creates a random id in the push SDK's preferences file the first time it is asked for, then
 * returns that same id.
 */
package support;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import prefs.PreferenceStore;

/** Keeps the device id the push SDK made for this installation. */
public final class TokenStore {
    static final String KEY_GENERATED_ID = "zv_device_id";

    public final SharedPreferences prefs;

    public TokenStore(Context context) {
        this.prefs = context.getSharedPreferences(PreferenceStore.FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Made once (a random UUID) and kept. */
    public synchronized String getDeviceId() {
        // synchronized makes two first calls on one TokenStore agree on a single id, but separate
        // TokenStore objects do not share this lock.
        String id = prefs.getString(KEY_GENERATED_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply updates the in-memory preferences at once, so the next call reads this id even
            // before the disk write finishes.
            prefs.edit().putString(KEY_GENERATED_ID, id).apply();
        }
        return id;
    }
}
