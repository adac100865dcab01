/*
 * Serves the main WebView, and through PopupWebViewClient it also makes url decisions for popups.
 * MainActivity.firstLoad is cleared here on the first finished page, which limits the phone-info
 * call to one. Page-finished work is queued on the push SDK's single-thread executor, so
 * PushSettingsHolder.instance must be set up before the first page ends.
 */
package app.quataza.web;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravivia.quataza.MainActivity;

import java.net.URISyntaxException;

import api.ApiClient;
import app.service.PushSettings;
import app.service.PushSettingsHolder;
import app.service.ServiceSettingTask;
import app.util.AppHelper;
import prefs.Prefs;

/**
 * The main WebView's client. Web pages load in the WebView; any other scheme (intent://, market://,
 * tel:, payment apps) starts the app it names. A payment app that is missing opens its store page,
 * or for ISP the payment-cancel dialog. Each finished page goes to the push SDK's web-view log; the
 * first one also sends the phone info (PhoneInfoCallback), which goes on to the device registration.
 */
public final class QuatazaWebViewClient extends WebViewClient {
    public final MainActivity target;

    public QuatazaWebViewClient(MainActivity target) {
        this.target = target;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The prefix checks are case-sensitive. Returning false lets the WebView load the page
        // itself.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // An unparseable url is dropped: returning true stops the WebView from loading it, and
            // nothing is started.
            return true;
        }
        try {
            target.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if ("ispmobile".equals(intent.getScheme())) {
                new AlertDialog.Builder(target)
                        .setTitle("알림")
                        .setMessage("결제에 필요한 ISP 앱이 없습니다. 설치하시겠습니까? 취소하면 결제가 취소됩니다.")
                        .setPositiveButton("설치", new PaymentCancelListener(this, 0))
                        .setNegativeButton("취소", new PaymentCancelListener(this, 1))
                        .setCancelable(false)
                        .show();
            } else if (intent.getPackage() != null) {
                try {
                    target.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + intent.getPackage())));
                } catch (ActivityNotFoundException noStore) {
                    noStore.printStackTrace();
                }
            }
        }
        // Every non-web url ends here, so the WebView never tries to load a scheme it can't show,
        // even when nothing could be started.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        PushSettings pushSettings = PushSettingsHolder.instance;
        // The cookie string for this url goes to the task, and it is null when there are no
        // cookies. The executor runs the task after any SDK work queued earlier.
        pushSettings.executor.execute(new ServiceSettingTask(pushSettings, CookieManager.getInstance().getCookie(url), 0));

        MainActivity activity = target;
        if (activity.firstLoad) {
            activity.firstLoad = false;
            // Sends the device id with "A" appended and the token stored under
            // "MyFirebaseInstanceIDService" ("" when absent). It also sends os "A", the Android
            // release and the version code as text.
            ApiClient.getInstance()
                    .phoneInfo(AppHelper.getDeviceId(activity).concat("A"),
                            Prefs.getString(activity, "MyFirebaseInstanceIDService", ""), "A",
                            Build.VERSION.RELEASE, String.valueOf(AppHelper.getVersionCode(activity)))
                    .enqueue(new PhoneInfoCallback(activity));
        }
    }
}
