/*
 * Runs one blocking auth request off the calling thread and reports the outcome through the
 * caller's one-slot array, which both threads share.
 */
package api;

import app.service.PushSettings;
import app.service.PushSettingsHolder;

import logging.Logger;

import org.json.JSONObject;

/** Posts the auth request; result[0] becomes true when the push service accepts the service key. */
public final class AuthRequestThread extends Thread {
    public final String url;
    public final JSONObject body;
    public final boolean[] result;

    public AuthRequestThread(String url, JSONObject body, boolean[] result) {
        this.url = url;
        this.body = body;
        this.result = result;
    }

    @Override
    public void run() {
        String answer = PushSettingsHolder.instance.sender.send(url, body);
        try {
            // A null answer, or one without a true "result", writes false. Non-JSON text throws
            // before the assignment, so result[0] keeps whatever it held.
            result[0] = answer != null && new JSONObject(answer).optBoolean("result", false);
        } catch (Exception e) {
            Logger.error(PushSettings.TAG, "Unreadable auth answer: " + answer, e);
        }
    }
}
