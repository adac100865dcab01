/*
 * Records a member login, a push token or a web-view visit with the server, chosen by kind and
 * using the shared PushSettings state. Kind 0 extracts values from a source string, stores any
 * decoded URL list, re-applies the stored user key and may post a web-view record. Kind 1 posts
 * the given push token. Any other kind saves the member id as JSON under the push-token key and
 * posts a login, creating a new session id when the member changes. Every branch requires
 * PushSettings.authenticated, serialises a LogRequest with Gson and passes it to the sender,
 * logging any Exception instead of throwing.
 */
package app.service;

import android.content.SharedPreferences;

import app.core.Endpoints;
import logging.Logger;
import app.model.LogData;
import app.model.LogRequest;
import prefs.PreferenceStore;
import app.util.LogUtils;

import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.UUID;

import org.json.JSONObject;

public final class ServiceSettingTask implements Runnable {
    /**
     * Selects the branch; depending on kind, value holds the member id, the push token or the
     * source string.
     */
    public final int kind;
    public final String value;
    public final PushSettings service;
    public ServiceSettingTask(PushSettings service,String value,int kind) {this.kind=kind;this.service=service;this.value=value;}

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                String memberId = this.value;
                PushSettings settings = this.service;
                String tag = PushSettings.TAG;
                try {
                    // url is used as the argument to LogUtils.encode and as the fallback session
                    // id until it is reassigned to the login URL just before sending.
                    String url = "";
                    if (PushSettings.authenticated) {
                        // A member id that is empty, or equal to the encoded form of url, is
                        // rejected with a warning and nothing is stored.
                        if (LogUtils.isEmpty(memberId) || memberId.equals(LogUtils.encode(url))) {
                            Logger.warn(tag, "MemberId variable is empty. You need to check the value.");
                        } else {
                            // The old member is read before it is overwritten below, so the
                            // comparison sees the previous value.
                            String storedJson = settings.preferences.getString(PreferenceStore.KEY_PUSH_TOKEN, null);
                            String storedMember = settings.parseMemberId(storedJson);
                            String sessionId = settings.preferences.getString(PreferenceStore.KEY_DEVICE_ID, null);
                            // a member other than the stored one gets a new session id
                            if (storedMember != null && !storedMember.isEmpty() && !storedMember.equals(memberId)) {
                                // Example: stored "a" and new "b" produce a fresh UUID; with no
                                // stored member or the same one, the stored session id is kept.
                                // The UUID is not written back to preferences here.
                                sessionId = UUID.randomUUID().toString();
                            }
                            JSONObject member = new JSONObject();
                            member.put("memberId", memberId);
                            // The member id is saved as {"memberId": ...} under the push-token
                            // key, the same key the other tasks pass to parseMemberId.
                            SharedPreferences.Editor edit = settings.sharedPreferences.edit();
                            PreferenceStore.putString(edit, PreferenceStore.KEY_PUSH_TOKEN, member.toString());
                            edit.apply();
                            // This check runs after the save, so an id it rejects is still stored
                            // even though no login is sent.
                            if (LogUtils.isBlank(memberId)) {
                                Logger.warn(tag, "The value of memberId is empty.");
                                return;
                            }
                            if (sessionId == null) {
                                sessionId = url;
                            }
                            // An empty session id is sent as null; the member id fills the member
                            // slot and no LogData is attached.
                            LogRequest request = new LogRequest(settings.config.getServiceKey(), "MA", null, settings.getDeviceId(), sessionId.isEmpty() ? null : sessionId, null, null, null, memberId, null);
                            url = PushSettings.apiUrl + Endpoints.LOGIN;
                            JSONObject body = new JSONObject(new Gson().toJson(request));
                            settings.sender.send(url, body);
                        }
                    } else {
                        Logger.warn(tag, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
                    }
                } catch (Exception e) {
                    Logger.error(tag, "Error method setServiceLogin() logging", e);
                }
            }
            break;
            // Push-token branch: uses getDeviceId() when the stored session id is blank, then
            // rejects a blank token before building a request.
            case 1: {
                String pushToken = this.value;
                PushSettings settings = this.service;
                String tag = PushSettings.TAG;
                try {
                    if (PushSettings.authenticated) {
                        String sessionId = settings.preferences.getString(PreferenceStore.KEY_DEVICE_ID, null);
                        if (LogUtils.isBlank(sessionId)) {
                            sessionId = settings.getDeviceId();
                        }
                        String url = PushSettings.apiUrl + Endpoints.PUSH_TOKEN;
                        if (LogUtils.isBlank(pushToken)) {
                            Logger.warn(tag, "The value of pushToken is empty.");
                            return;
                        }
                        // The token fills the third LogData slot; every other field is null.
                        LogData data = new LogData(null, null, pushToken, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
                        LogRequest request = new LogRequest(settings.config.getServiceKey(), "MA", null, settings.getDeviceId(), sessionId, null, null, null, null, data);
                        JSONObject body = new JSONObject(new Gson().toJson(request));
                        settings.sender.send(url, body);
                    } else {
                        Logger.warn(tag, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
                    }
                } catch (Exception e) {
                    Logger.error(tag, "Error method setPushToken() logging", e);
                }
            }
            break;
            // Web-view branch: searches source for names built from string resources formatted
            // with the service key.
            case 0: {
                String source = this.value;
                PushSettings settings = this.service;
                String tag = PushSettings.TAG;
                try {
                    if (PushSettings.authenticated) {
                        String key = LogUtils.formatKey(settings.config.getServiceKey());
                        // getString fills each resource template with key, and findValue looks
                        // that name up in source; an empty result for either of the first two
                        // values skips the post below.
                        String firstValue = LogUtils.findValue(source, PushSettings.context.getString(2131624012, key));
                        String secondValue = LogUtils.findValue(source, PushSettings.context.getString(2131624014, key));
                        String urls = LogUtils.findValue(source, PushSettings.context.getString(2131624013, key));
                        if (!(urls == null || urls.isEmpty())) {
                            // Example: a value decoding to "x,y" is stored as the Gson array
                            // ["x","y"] under the URL-list key; malformed escapes throw
                            // IllegalArgumentException, which is caught below.
                            String[] split = URLDecoder.decode(urls, "utf-8").split(",");
                            SharedPreferences.Editor edit = settings.sharedPreferences.edit();
                            PreferenceStore.putString(edit, PreferenceStore.KEY_URLS, new Gson().toJson(split));
                            edit.apply();
                        }
                        // The user key is read through PushSettingsHolder.instance, not this
                        // task's settings, and is re-applied on every authenticated run whether or
                        // not URLs were found.
                        PushSettings.setUserKey(PushSettingsHolder.instance.preferences.getString(PreferenceStore.KEY_USER_KEY, null));
                        // Nothing is posted once the web-view flag is true in preferences, or when
                        // either value is empty; this task never sets that flag itself.
                        if (!settings.preferences.prefs.getBoolean(PreferenceStore.KEY_WEB_VIEW_FLAG, false) && !LogUtils.isEmpty(firstValue) && !LogUtils.isEmpty(secondValue)) {
                            String sessionId = settings.preferences.getString(PreferenceStore.KEY_DEVICE_ID, null);
                            String memberJson = settings.preferences.getString(PreferenceStore.KEY_PUSH_TOKEN, null);
                            String memberId = settings.parseMemberId(memberJson);
                            if (LogUtils.isBlank(sessionId)) {
                                sessionId = settings.getDeviceId();
                            }
                            // The two found values fill the sixth and seventh request slots, next
                            // to the stored member id or null.
                            LogRequest request = new LogRequest(settings.config.getServiceKey(), "MA", null, settings.getDeviceId(), sessionId, firstValue, secondValue, null, (memberId == null || memberId.isEmpty()) ? null : memberId, null);
                            JSONObject body = new JSONObject(new Gson().toJson(request));
                            // Posted to the web-view path of apiUrl.
                            settings.sender.send(PushSettings.apiUrl + Endpoints.WEB_VIEW, body);
                        }
                    } else {
                        Logger.warn(tag, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
                    }
                } catch (Exception e) {
                    Logger.error(tag, "Error method setWebViewLogger() logging", e);
                }
            }
        }
    }
}
