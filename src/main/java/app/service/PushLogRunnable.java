/*
 * Sends one push notification log event for an incoming intent: kind 0 logs a "PD" event, and any
 * other kind logs "PO" after saving the campaigns that match the intent's campaign id to
 * preferences. Both branches require the static authentication flag set by MultiTaskRunnable kind
 * 0. They read their three extra names from string resources, use the stored device id or fall
 * back to getDeviceId(), and post the payload from LogUtils.buildPayload, converted through Gson
 * into a JSONObject, to the log endpoint via the settings' sender.
 */
package app.service;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import app.core.Endpoints;

import logging.Logger;

import model.CampaignEntry;

import prefs.PreferenceStore;

import app.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Logs a push notification event ("PD" or "PO") for the campaign carried by {@code intent}.
 */
public final class PushLogRunnable implements Runnable {
    /**
     * Zero selects the "PD" branch; every other value selects the "PO" branch.
     */
    public final int kind;
    public final PushSettings settings;
    public final Intent intent;

    /**
     * Arguments come in the order (settings, intent, kind).
     */
    public PushLogRunnable(PushSettings settings, Intent intent, int kind) {
        this.kind = kind;
        this.settings = settings;
        this.intent = intent;
    }

    @Override
    public final void run() {
        Intent intent = this.intent;
        PushSettings pushSettings = this.settings;
        switch (this.kind) {
            case 0:
                pushSettings.getClass();
                String tag = PushSettings.TAG;
                try {
                    // Before authentication succeeds, nothing is sent; only a warning is logged.
                    if (PushSettings.authenticated) {
                        // The three extra names come from string resources, so the intent must use
                        // those exact names.
                        String campaignIdKey = PushSettings.context.getString(2131624005);
                        String secondExtraKey = PushSettings.context.getString(2131624007);
                        String thirdExtraKey = PushSettings.context.getString(2131624006);
                        String storedId = pushSettings.preferences.getString(PreferenceStore.KEY_DEVICE_ID, (String) null);
                        String resolvedValue = pushSettings.parseMemberId(pushSettings.preferences.getString(PreferenceStore.KEY_PUSH_TOKEN, (String) null));
                        // Falls back to getDeviceId() when no device id is stored.
                        if (LogUtils.isEmpty(storedId)) {
                            storedId = pushSettings.getDeviceId();
                        }
                        // All three extras must be present; if any is missing, the branch returns
                        // without sending or logging.
                        if (intent.hasExtra(campaignIdKey) && intent.hasExtra(secondExtraKey) && intent.hasExtra(thirdExtraKey)) {
                            String campaignId = intent.getStringExtra(campaignIdKey);
                            String secondExtra = intent.getStringExtra(secondExtraKey);
                            String thirdExtra = intent.getStringExtra(thirdExtraKey);
                            // A blank campaign id is logged as not found and nothing is sent; the
                            // other two extras are passed on unchecked and may be null.
                            if (!LogUtils.isBlank(campaignId)) {
                                // One entry, with null as its fourth argument, is wrapped in a
                                // single-item list for the payload.
                                CampaignEntry campaignEntry = new CampaignEntry(campaignId, secondExtra, thirdExtra, (String) null);
                                ArrayList entries = new ArrayList();
                                entries.add(campaignEntry);
                                // True is passed for the flag here, whereas CallbackRunnable kind
                                // 0 passes false.
                                JSONObject jsonObject = new JSONObject(new Gson().toJson((Object) LogUtils.buildPayload(pushSettings.config.getServiceKey(), pushSettings.getDeviceId(), storedId, "PD", resolvedValue, true, entries)));
                                String url = PushSettings.logBaseUrl + Endpoints.logPath;
                                pushSettings.sender.send(url, jsonObject);
                                return;
                            }
                            Logger.info(tag, "Not Found campaign Id with this notification");
                            return;
                        }
                        return;
                    }
                    Logger.warn(tag, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
                    return;
                } catch (Exception exception) {
                    // Any exception is logged and not rethrown.
                    Logger.error(tag, "Error logging push notification", exception);
                    return;
                }
            default:
                pushSettings.getClass();
                String openedTag = PushSettings.TAG;
                try {
                    if (PushSettings.authenticated) {
                        String openedCampaignIdKey = PushSettings.context.getString(2131624005);
                        String openedSecondExtraKey = PushSettings.context.getString(2131624007);
                        String openedThirdExtraKey = PushSettings.context.getString(2131624006);
                        String openedStoredId = pushSettings.preferences.getString(PreferenceStore.KEY_DEVICE_ID, (String) null);
                        String openedResolvedValue = pushSettings.parseMemberId(pushSettings.preferences.getString(PreferenceStore.KEY_PUSH_TOKEN, (String) null));
                        if (LogUtils.isEmpty(openedStoredId)) {
                            openedStoredId = pushSettings.getDeviceId();
                        }
                        if (intent.hasExtra(openedCampaignIdKey) && intent.hasExtra(openedSecondExtraKey) && intent.hasExtra(openedThirdExtraKey)) {
                            String openedCampaignId = intent.getStringExtra(openedCampaignIdKey);
                            String openedSecondExtra = intent.getStringExtra(openedSecondExtraKey);
                            String openedThirdExtra = intent.getStringExtra(openedThirdExtraKey);
                            if (!LogUtils.isBlank(openedCampaignId)) {
                                // The campaigns found for this id are saved as JSON text under
                                // KEY_PUSH_RESPONSE, or an empty string when none match;
                                // CallbackRunnable kind 0 clears the same key after its own send.
                                JsonArray campaigns = pushSettings.findCampaigns(openedCampaignId);
                                SharedPreferences.Editor editor = pushSettings.sharedPreferences.edit();
                                if (campaigns.size() > 0) {
                                    PreferenceStore.putString(editor, PreferenceStore.KEY_PUSH_RESPONSE, campaigns.toString());
                                } else {
                                    PreferenceStore.putString(editor, PreferenceStore.KEY_PUSH_RESPONSE, "");
                                }
                                // apply() writes asynchronously and happens before the payload is
                                // built, so the saved response does not depend on whether sending
                                // succeeds.
                                editor.apply();
                                CampaignEntry openedEntry = new CampaignEntry(openedCampaignId, openedSecondExtra, openedThirdExtra, (String) null);
                                ArrayList openedEntries = new ArrayList();
                                openedEntries.add(openedEntry);
                                // Built like the first branch's payload, but typed "PO".
                                JSONObject openedJson = new JSONObject(new Gson().toJson((Object) LogUtils.buildPayload(pushSettings.config.getServiceKey(), pushSettings.getDeviceId(), openedStoredId, "PO", openedResolvedValue, true, openedEntries)));
                                String openedUrl = PushSettings.logBaseUrl + Endpoints.logPath;
                                pushSettings.sender.send(openedUrl, openedJson);
                                return;
                            }
                            Logger.info(openedTag, "Not Found campaign Id with this notification");
                            return;
                        }
                        return;
                    }
                    Logger.warn(openedTag, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
                    return;
                } catch (Exception openedException) {
                    Logger.error(openedTag, "Error logging push notification", openedException);
                    return;
                }
        }
    }
}
