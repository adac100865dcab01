/*
 * Opens one private SharedPreferences file and names the keys stored in it. Reads go through
 * getString or the exposed prefs object. Writes go through the static putString, which works on an
 * editor the caller owns, and the caller must then apply or commit that editor.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import logging.Logger;

/**
 * The push SDK's own preferences file: its configuration (the numbered config_* and notification_*
 * keys) and the state its logs read.
 */
public final class PreferenceStore {
    public static final String TAG = Logger.tagOf(PreferenceStore.class);
    /**
     * TokenStore opens this same file by name, so renaming it would point every reader at an empty
     * file.
     */
    public static final String FILE_NAME = "io.zalvitra.message.preferences";

    /** Session id; when blank the logs use the device id instead. */
    public static final String KEY_DEVICE_ID = "zv_session_id";
    /** The member as JSON, {"memberId": ...}; PushSettings.parseMemberId reads the id. */
    public static final String KEY_PUSH_TOKEN = "zv_member";
    /** A string handed to PushSettings.setUserKey. */
    public static final String KEY_USER_KEY = "zv_user_key";
    /** Received pushes as a JSON array of CampaignEntry, searched by PushSettings.findCampaigns. */
    public static final String KEY_MESSAGE_IDS = "zv_messages";
    /** Campaigns of an opened push (JSON array), sent as indirectly opened on the next resume. */
    public static final String KEY_PUSH_RESPONSE = "zv_opened_campaigns";
    /** A stored customer record; the logs send as usual when one is stored. */
    public static final String KEY_CUSTOMER = "zv_customer";
    /** The web-view log's url list (JSON string array). */
    public static final String KEY_URLS = "zv_web_view_urls";
    public static final String KEY_WEB_VIEW_FLAG = "zv_web_view_logged";
    public static final String KEY_PUSH_ENABLED = "zv_push_enabled";
    public static final String KEY_NIGHT_PUSH_ENABLED = "zv_night_push_enabled";

    public final Context context;
    /**
     * Exposed so callers can read booleans and ints, which have no wrapper here.
     */
    public final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        this.context = context;
        // MODE_PRIVATE makes the file readable only by this app.
        this.prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /** A null value removes the key. */
    public static void putString(SharedPreferences.Editor editor, String key, String value) {
        // Nothing is saved until the caller applies or commits the editor.
        editor.putString(key, value);
    }
}
