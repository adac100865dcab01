/*
 * The static fields (context, authenticated, userKey) are shared by every class. The instance
 * fields start null and must be assigned before any method that touches them runs. sender is built
 * with this object but reads sharedPreferences only when a request goes out, so it can exist
 * before the store is set. Received campaigns are kept as a single JSON array string:
 * storeReceivedCampaign appends to it, and findCampaigns filters it.
 */
package app.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.core.NetworkClient;
import app.util.LogUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import logging.Logger;

import model.CampaignEntry;

import org.json.JSONObject;

import prefs.PreferenceStore;
import prefs.ServiceKeyProvider;

import support.TimeSource;
import support.TokenStore;

/**
 * The push SDK's state (one instance, {@link PushSettingsHolder#instance}), set up by the
 * application at start: its store, service key, HTTP client and the executor that runs its
 * requests one after another.
 */
public final class PushSettings {
    public static final String TAG = Logger.tagOf(PushSettings.class);

    private static final String HOST = "https://api.zalvitra.example/";
    /**
     * Each base url ends in "/", ready for an Endpoints path to be appended.
     */
    public static final String authBaseUrl = HOST + "auth/";
    public static final String apiUrl = HOST + "api/";
    public static final String locationApiUrl = HOST + "location/";
    public static final String logBaseUrl = HOST + "log/";

    public static Context context;
    /** Set from the push service's answer to the auth request; every log needs it. */
    public static volatile boolean authenticated;
    public static String userKey;

    public PreferenceStore preferences;
    public SharedPreferences sharedPreferences;
    public ServiceKeyProvider config;
    public TimeSource timeSource;
    public TokenStore tokenStore;
    public final NetworkClient sender = new NetworkClient(this);
    /** One thread, so requests go out in the order they were queued. */
    public final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    public static void setUserKey(String key) {
        userKey = key;
    }

    public String getDeviceId() {
        return tokenStore.getDeviceId();
    }

    /** The id in a stored member JSON ({"memberId": ...}); null when there is none. */
    public String parseMemberId(String memberJson) {
        if (LogUtils.isBlank(memberJson)) {
            return null;
        }
        try {
            JSONObject member = new JSONObject(memberJson);
            // For example, {"memberId":"m1"} gives "m1" and {"name":"x"} gives null. Text that is
            // not JSON is logged and gives null.
            return member.has("memberId") ? member.getString("memberId") : null;
        } catch (Exception e) {
            Logger.warn(TAG, "Stored member is not JSON: " + e);
            return null;
        }
    }

    /** The received pushes (PreferenceStore.KEY_MESSAGE_IDS) of this campaign. */
    public JsonArray findCampaigns(String campaignId) {
        // For example, with [{"campaignId":"c1"},{"campaignId":"c2"},{"campaignId":"c1"}] stored,
        // findCampaigns("c1") returns both c1 entries. With nothing stored it returns an empty
        // array.
        JsonArray matching = new JsonArray();
        String received = preferences.getString(PreferenceStore.KEY_MESSAGE_IDS, null);
        if (LogUtils.isBlank(received)) {
            return matching;
        }
        // The stored value must be a JSON array, which is how storeReceivedCampaign writes it.
        // Entries that are not objects, or that lack a campaignId, are skipped, and a null
        // campaignId argument matches nothing.
        for (JsonElement entry : JsonParser.parseString(received).getAsJsonArray()) {
            JsonElement id = entry.isJsonObject() ? entry.getAsJsonObject().get("campaignId") : null;
            if (id != null && !id.isJsonNull() && id.getAsString().equals(campaignId)) {
                matching.add(entry);
            }
        }
        return matching;
    }

    /** Keeps a received push's campaign (extras cid/sid/mid) for findCampaigns; called on receipt. */
    public synchronized void storeReceivedCampaign(Bundle extras) {
        String campaignId = extras == null ? null : extras.getString(context.getString(2131624005));
        if (LogUtils.isBlank(campaignId)) {
            return;
        }
        // synchronized makes this read, the append and the write one step per instance. Without
        // it, two pushes received together could both read the old list, and one entry would be
        // lost.
        String stored = preferences.getString(PreferenceStore.KEY_MESSAGE_IDS, null);
        JsonArray received = LogUtils.isBlank(stored) ? new JsonArray() : JsonParser.parseString(stored).getAsJsonArray();
        // Duplicates are appended as they come, and nothing here removes entries, so the list
        // grows by one for each push that has a campaign id.
        received.add(new Gson().toJsonTree(new CampaignEntry(campaignId,
                extras.getString(context.getString(2131624007)), extras.getString(context.getString(2131624006)), null)));
        SharedPreferences.Editor editor = sharedPreferences.edit();
        PreferenceStore.putString(editor, PreferenceStore.KEY_MESSAGE_IDS, received.toString());
        // apply writes to disk in the background and returns at once.
        editor.apply();
    }

    /** Drops entries without a campaign id from a stored list before it is sent. */
    public static void prepareEntries(List entries) {
        // The list must be mutable and hold only CampaignEntry objects or null, or removeIf or the
        // cast throws. For example, [c1, null, an entry with a blank id] becomes [c1].
        entries.removeIf(entry -> entry == null || LogUtils.isBlank(((CampaignEntry) entry).campaignId));
    }

    public void setPushEnabled(boolean enabled) {
        sharedPreferences.edit().putBoolean(PreferenceStore.KEY_PUSH_ENABLED, enabled).apply();
    }

    public void setNightPushEnabled(boolean enabled) {
        sharedPreferences.edit().putBoolean(PreferenceStore.KEY_NIGHT_PUSH_ENABLED, enabled).apply();
    }

    /** Downloads images for notifications. */
    public NetworkClient getLoader() {
        // Returns the same NetworkClient as sender, so image downloads use its timeout setting.
        return sender;
    }
}
