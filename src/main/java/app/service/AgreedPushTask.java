/*
 * Sends one agreement record to the agreement endpoint, carrying the agreed flag and a two-letter
 * type picked by kind. Each branch reads the stored device id and member JSON from the shared
 * PushSettings preferences. It uses getDeviceId() when the stored session id is blank, builds the
 * request through LogUtils and sends it through the settings' sender. Nothing is sent unless the
 * static PushSettings.authenticated flag is already true. Any Exception is caught and logged, so a
 * failure never reaches the thread running the task.
 */
package app.service;

import app.core.Endpoints;
import logging.Logger;
import app.model.LogRequest;
import prefs.PreferenceStore;
import app.util.LogUtils;

import com.google.gson.Gson;

import org.json.JSONObject;

public final class AgreedPushTask implements Runnable{
    /**
     * Picks the agreement type: 1 sends "AA", 0 sends "AN", and any other value falls to the
     * default branch, which sends "AP".
     */
    public final int kind;
    public final boolean agreed;
    public final PushSettings service;
    /**
     * Only stores the arguments; all work happens in run(), so the values are fixed for that
     * single send.
     */
    public AgreedPushTask(PushSettings service,boolean agreed,int kind){this.kind=kind;this.service=service;this.agreed=agreed;}

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                boolean value = this.agreed;
                PushSettings settings = this.service;
                String tag = PushSettings.TAG;
                try {
                    // The flag is static and read when the task runs, so authentication must have
                    // succeeded before this point; otherwise only a warning is logged.
                    if (PushSettings.authenticated) {
                        String sessionId = settings.preferences.getString(PreferenceStore.KEY_DEVICE_ID, null);
                        // The member id is pulled by parseMemberId out of the JSON stored under
                        // the push-token key.
                        String memberId = settings.parseMemberId(settings.preferences.getString(PreferenceStore.KEY_PUSH_TOKEN, null));
                        // A missing or blank stored session id is replaced, so the request falls
                        // back to the value from getDeviceId().
                        if (LogUtils.isBlank(sessionId)) {
                            sessionId = settings.getDeviceId();
                        }
                        // getDeviceId() fills the device field, while sessionId may hold the
                        // different stored id; the type and flag are the last two arguments.
                        LogRequest request = LogUtils.createAgreementRequest(settings.config.getServiceKey(), settings.getDeviceId(), sessionId, memberId, "AP", value);
                        // Gson renders the request as a JSON string, which JSONObject parses again
                        // so the sender receives a JSONObject body.
                        JSONObject body = new JSONObject(new Gson().toJson(request));
                        // The URL joins the static apiUrl with the agreement path at send time, so
                        // apiUrl must already be set.
                        settings.sender.send(PushSettings.apiUrl + Endpoints.AGREEMENT, body);
                    } else {
                        Logger.warn(tag, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
                    }
                } catch (Exception e) {
                    Logger.error(tag, "Error method setAgreedPush() logging", e);
                }
            }
            break;
            // Same steps as the default branch; only the "AA" type and the logged method name
            // differ.
            case 1: {
                boolean value = this.agreed;
                PushSettings settings = this.service;
                String tag = PushSettings.TAG;
                try {
                    if (PushSettings.authenticated) {
                        String sessionId = settings.preferences.getString(PreferenceStore.KEY_DEVICE_ID, null);
                        String memberId = settings.parseMemberId(settings.preferences.getString(PreferenceStore.KEY_PUSH_TOKEN, null));
                        if (LogUtils.isBlank(sessionId)) {
                            sessionId = settings.getDeviceId();
                        }
                        LogRequest request = LogUtils.createAgreementRequest(settings.config.getServiceKey(), settings.getDeviceId(), sessionId, memberId, "AA", value);
                        JSONObject body = new JSONObject(new Gson().toJson(request));
                        settings.sender.send(PushSettings.apiUrl + Endpoints.AGREEMENT, body);
                    } else {
                        Logger.warn(tag, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
                    }
                } catch (Exception e) {
                    Logger.error(tag, "Error method setAgreedPushAdvertising() logging", e);
                }
            }
            break;
            // Same steps again, this time with the "AN" type.
            case 0: {
                boolean value = this.agreed;
                PushSettings settings = this.service;
                String tag = PushSettings.TAG;
                try {
                    if (PushSettings.authenticated) {
                        String sessionId = settings.preferences.getString(PreferenceStore.KEY_DEVICE_ID, null);
                        String memberId = settings.parseMemberId(settings.preferences.getString(PreferenceStore.KEY_PUSH_TOKEN, null));
                        if (LogUtils.isBlank(sessionId)) {
                            sessionId = settings.getDeviceId();
                        }
                        LogRequest request = LogUtils.createAgreementRequest(settings.config.getServiceKey(), settings.getDeviceId(), sessionId, memberId, "AN", value);
                        JSONObject body = new JSONObject(new Gson().toJson(request));
                        settings.sender.send(PushSettings.apiUrl + Endpoints.AGREEMENT, body);
                    } else {
                        Logger.warn(tag, "Authentication failure. Check the Service Key and PackageName in SDK configuration.");
                    }
                } catch (Exception e) {
                    Logger.error(tag, "Error method setAgreedPushNight() logging", e);
                }
            }
        }
    }
}
