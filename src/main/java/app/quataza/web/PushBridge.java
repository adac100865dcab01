/*
 * JavaScript bridge giving the page access to notification state and settings, push preferences
 * and the system share sheet. sendAppPushInfo reads one JSON payload and handles the keys loginId,
 * receivePushEventYn, receivePushEventNightYn and sharedUrl in that order. It records values in
 * Prefs and sends changes to the shared PushSettings instance and its executor. Its methods use
 * context and activity, so both must be set before the page calls them.
 */
package app.quataza.web;

import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.core.app.NotificationManagerCompat;

import com.dravivia.quataza.MainActivity;

import prefs.Prefs;
import app.push.JsEvalTask;
import app.service.AgreedPushTask;
import app.service.PushSettings;
import app.service.PushSettingsHolder;
import app.service.ServiceSettingTask;

import org.json.JSONObject;

public final class PushBridge {
    public WebView webView;
    public MainActivity activity;
    public MainActivity context;

    // JavaScript에서 호출되는 메서드
    @JavascriptInterface
    public void getDeviceAppNotificationAgree () {
        // Builds a script call carrying the notification switch, such as
        // Common.getDeviceAppNotificationAgree(false), and posts it as a JsEvalTask to the UI
        // thread, since bridge methods are not called on that thread.
        String format = "Common.getDeviceAppNotificationAgree(" + NotificationManagerCompat.from(context).areNotificationsEnabled() + ")";
        activity.runOnUiThread(new JsEvalTask(this, 13, format));
    }

    /**
     * 단말기 알림 설정 화면 이동
     */
    @JavascriptInterface
    public void openDeviceAppNotificationSetting () {
        // Opens the system notification settings for this app's package; NEW_TASK lets the
        // activity start from any context.
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void sendAppPushInfo(String data) {
        Log.e("======>", "sendAppPushInfo : " + data);
        try {
            JSONObject jObj = new JSONObject(data);

            // A payload with no type, or a type other than app or modify, is ignored as a whole.
            if (!jObj.has("type")) {
                return;
            }

            String type = jObj.get("type").toString();

            if (!type.equals("app") && !type.equals("modify")) {
                return;
            }

            if (jObj.has("loginId")) {
                Log.e("======>", "sendAppPushInfo : " + jObj.get("loginId"));
                final String loginId = jObj.get("loginId").toString();
                String sharedLoginId = Prefs.getString(this.context, "loginId", "");

                // Any non-empty login id queues a ServiceSettingTask, even when it matches the
                // stored one.
                if (!loginId.equals("")) {
                    String tag = PushSettings.TAG;
                    PushSettings pushSettings = PushSettingsHolder.instance;
                    pushSettings.executor.execute(new ServiceSettingTask(pushSettings, loginId, 2));
                }

                // The stored id is replaced when none is stored or it differs; an id that matches
                // leaves Prefs as it is.
                if (sharedLoginId.equals("")) {
                    // 최초 실행이면 로그인 아이디 설정
                    Log.e("======>", "sharedLoginId : " + jObj.get("loginId"));
                    Prefs.putString(context, "loginId", loginId);
                } else if (!sharedLoginId.equals("") && !loginId.equals(sharedLoginId)) {
                    // 저장된 로그인아이디가 있고 다른 아이디로 로그인시 로그인아이디 설정
                    Log.e("======>", "sharedLoginId : " + jObj.get("loginId"));
                    Prefs.putString(this.context, "loginId", loginId);
                }
            }

            if (jObj.has("receivePushEventYn")) {
                Log.e("======>", "receivePushEventYn : " + jObj.get("receivePushEventYn"));
                final String receivePushEventYn = jObj.get("receivePushEventYn").toString();
                String sharedReceivePushEventYn = Prefs.getString(this.context, "receivePushEventYn", "");
                Log.e("======>", "sharedReceivePushEventYn : " + sharedReceivePushEventYn);

                // The first Y or N is stored and applied; later the value is dropped if it equals
                // the stored one or is neither Y nor N, for example lowercase y. If stored is Y
                // and N arrives, N is stored, an AgreedPushTask(false) is queued, and push and
                // night push are both turned off.
                if (sharedReceivePushEventYn.equals("") && (receivePushEventYn.equals("Y") || receivePushEventYn.equals("N"))) {
                    // 최초 실행이면 receivePushEventYn 설정
                    Log.e("======>", "set sharedReceivePushEventYn : " + jObj.get("receivePushEventYn"));
                    Prefs.putString(context, "receivePushEventYn", receivePushEventYn);

                    // Turning push on leaves night push as it is, while turning it off also turns
                    // night push off.
                    if (receivePushEventYn.equals("Y")) {
                        String tag = PushSettings.TAG;
                        PushSettings pushSettings = PushSettingsHolder.instance;
                        pushSettings.executor.execute(new AgreedPushTask(pushSettings, true, 2));
                        pushSettings.setPushEnabled(true);
                    } else {
                        String tag = PushSettings.TAG;
                        PushSettings pushSettings = PushSettingsHolder.instance;
                        pushSettings.executor.execute(new AgreedPushTask(pushSettings, false, 2));
                        pushSettings.setPushEnabled(false);
                        pushSettings.setNightPushEnabled(false);
                    }
                } else if (sharedReceivePushEventYn.equals(receivePushEventYn)
                        || (!receivePushEventYn.equals("Y") && !receivePushEventYn.equals("N"))) {
                    // ignore
                } else if (!receivePushEventYn.equals(sharedReceivePushEventYn)) {
                    Log.e("======>", "set sharedReceivePushEventYn : " + jObj.get("receivePushEventYn"));
                    Prefs.putString(context, "receivePushEventYn", receivePushEventYn);

                    if (receivePushEventYn.equals("Y")) {
                        String tag = PushSettings.TAG;
                        PushSettings pushSettings = PushSettingsHolder.instance;
                        pushSettings.executor.execute(new AgreedPushTask(pushSettings, true, 2));
                        pushSettings.setPushEnabled(true);
                    } else {
                        String tag = PushSettings.TAG;
                        PushSettings pushSettings = PushSettingsHolder.instance;
                        pushSettings.executor.execute(new AgreedPushTask(pushSettings, false, 2));
                        pushSettings.setPushEnabled(false);
                        pushSettings.setNightPushEnabled(false);
                    }
                }

            }

            if (jObj.has("receivePushEventNightYn")) {
                Log.e("======>", "receivePushEventNightYn : " + jObj.get("receivePushEventNightYn"));
                final String receivePushEventNightYn = jObj.get("receivePushEventNightYn").toString();
                String sharedReceivePushEventNightYn = Prefs.getString(this.context, "receivePushEventNightYn", "");
                Log.e("======>", "sharedReceivePushEventNightYn : " + sharedReceivePushEventNightYn);

                // Night push follows the same store-once-then-change-only rule, but only sets the
                // night flag and queues no task.
                if (sharedReceivePushEventNightYn.equals("") && (receivePushEventNightYn.equals("Y") || receivePushEventNightYn.equals("N"))) {
                    // 최초 실행이면 receivePushEventNightYn 설정
                    Log.e("======>", "set sharedReceivePushEventYn : " + jObj.get("receivePushEventNightYn"));
                    Prefs.putString(context, "receivePushEventNightYn", receivePushEventNightYn);

                    if (receivePushEventNightYn.equals("Y")) {
                        String tag11 = PushSettings.TAG;
                        PushSettingsHolder.instance.setNightPushEnabled(true);
                    } else {
                        String tag12 = PushSettings.TAG;
                        PushSettingsHolder.instance.setNightPushEnabled(false);
                    }
                } else if (sharedReceivePushEventNightYn.equals(receivePushEventNightYn)
                        || (!receivePushEventNightYn.equals("Y") && !receivePushEventNightYn.equals("N"))) {
                    // ignore
                } else if (!receivePushEventNightYn.equals(sharedReceivePushEventNightYn)) {
                    Log.e("======>", "set sharedReceivePushEventYn : " + jObj.get("receivePushEventNightYn"));
                    Prefs.putString(context, "receivePushEventNightYn", receivePushEventNightYn);

                    if (receivePushEventNightYn.equals("Y")) {
                        String tag13 = PushSettings.TAG;
                        PushSettingsHolder.instance.setNightPushEnabled(true);
                    } else {
                        String tag14 = PushSettings.TAG;
                        PushSettingsHolder.instance.setNightPushEnabled(false);
                    }
                }

            }

            // Opens the share chooser with the URL as plain text; this runs even if earlier keys
            // were in the same payload.
            if (jObj.has("sharedUrl")) {
                final String url = jObj.get("sharedUrl").toString();
                Log.e("======>", "sharedUrl : " + url);
                Intent sendIntent = new Intent();
                sendIntent.setAction("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.putExtra("android.intent.extra.TEXT", url);
                Intent shareIntent = Intent.createChooser(sendIntent, "공유하기");
                this.context.startActivity(shareIntent);
            }
        } catch (Exception ex) {
            Log.e("======>", "sendAppPushInfo :  ex : " + ex.toString());
        }
    }

    @JavascriptInterface
    public void receivePushEventYn(String url) {
    }

    @JavascriptInterface
    public void receivePushEventNightYn(String url) {
    }
}
