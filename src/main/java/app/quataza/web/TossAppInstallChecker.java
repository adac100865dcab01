/*
 * JavaScript bridge that checks whether one fixed package is installed and posts the result back
 * to the WebView as a TossAppCallback.
 */
package app.quataza.web;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dravivia.quataza.MainActivity;

/**
 * 토스 앱 설치 여부를 확인한 후 웹 페이지로 결과를 callback
 */
public final class TossAppInstallChecker {

    public MainActivity activity;
    /**
     * webView must be set before the page calls in, because post runs outside the try block. A
     * null activity is caught and reported as not installed.
     */
    public WebView webView;

    @JavascriptInterface
    public void checkTossAppInstall(String packageName) {
        View v = webView;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, and
            // every exception is reported as not installed.
            activity.getPackageManager().getApplicationInfo("viva.republica.toss", 0);
            // Posting moves the reply to the UI thread, because bridge calls arrive on a
            // background thread and WebView methods must run on the UI thread.
            v.post(new TossAppCallback(this, 0));
        } catch (Exception e) {
            v.post(new TossAppCallback(this, 1));
        }
    }

}
