/*
 * Calls the JavaScript interfaces MainActivity registers on its WebView directly, fetching each by
 * the name the page uses. It then checks their effects: evaluated script, started intents, stored
 * preferences, popup activities and requests seen by the push server. Each test starts its own
 * MainActivity through the base class. Network effects are awaited because the bridges' calls
 * finish in the background.
 */
package com.dravivia.quataza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.quataza.web.PopUpMessageBridge;
import app.quataza.web.PushBridge;
import app.quataza.web.TossAppInstallChecker;
import app.quataza.web.WebMessageBridge;
import prefs.Prefs;

/** The pages' JavaScript bridges, called as the page calls them. */
public class BridgesTest extends MainScreenBaseTest {

    @Test
    public void hybridApp() throws Exception {
        MainActivity a = start(mainIntent(false, null));
        // The bridge object is taken from the WebView under "HybridApp", the name the page calls
        // it by.
        PushBridge bridge = (PushBridge) shadowOf(a.webView).getJavascriptInterface("HybridApp");
        bridge.getDeviceAppNotificationAgree();
        // The answer goes back to the page by evaluating a Common function with the current
        // notification state, true on this device.
        assertEquals("Common.getDeviceAppNotificationAgree(true)", shadowOf(a.webView).getLastEvaluatedJavascript());
        bridge.openDeviceAppNotificationSetting();
        // The settings intent carries the app's package in the platform's APP_PACKAGE extra.
        assertEquals(a.getPackageName(), nextStarted().getStringExtra("android.provider.extra.APP_PACKAGE"));

        // The push server is static and shared by the class, so the count before the call is the
        // baseline.
        int agreed = push.requests("AP").size();
        // An "app" message stores the login id and both push answers, opens a share chooser for
        // sharedUrl, and sends one AP request and a login request.
        bridge.sendAppPushInfo("{\"type\":\"app\",\"loginId\":\"kim\",\"receivePushEventYn\":\"Y\",\"receivePushEventNightYn\":\"N\",\"sharedUrl\":\"" + SHOP + "g/3\"}");
        assertEquals("kim", Prefs.getString(a, "loginId", ""));
        assertEquals("Y", Prefs.getString(a, "receivePushEventYn", ""));
        assertEquals("N", Prefs.getString(a, "receivePushEventNightYn", ""));
        // The started intent is a chooser; the share intent sits inside it under EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(SHOP + "g/3", share.getStringExtra(Intent.EXTRA_TEXT));
        await(() -> push.requests("AP").size() == agreed + 1 && !push.requests("login").isEmpty());
        assertTrue(push.requests("login").get(push.requests("login").size() - 1).body.contains("\"kim\""));

        bridge.sendAppPushInfo("{\"type\":\"modify\",\"receivePushEventYn\":\"N\"}");
        bridge.sendAppPushInfo("{\"type\":\"app\",\"receivePushEventYn\":\"y\"}");
        bridge.sendAppPushInfo("{\"type\":\"web\",\"loginId\":\"lee\"}");
        // Of these three messages, the stored values show only the "modify" one changed
        // preferences: a lowercase "y" and a "web" login id leave them as they were.
        assertEquals("N", Prefs.getString(a, "receivePushEventYn", ""));
        assertEquals("kim", Prefs.getString(a, "loginId", ""));
        // Exactly one more AP request follows the three messages.
        await(() -> push.requests("AP").size() == agreed + 2);
    }

    @Test
    public void tossInstalledOrNot() {
        MainActivity a = start(mainIntent(false, null));
        TossAppInstallChecker toss = (TossAppInstallChecker) shadowOf(a.webView).getJavascriptInterface("TossPaymentInterface");
        // The package is not installed yet, so the not-installed callback is loaded as a
        // javascript: URL.
        toss.checkTossAppInstall("viva.republica.toss");
        // The answer is posted to the main thread and reaches the WebView only after the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:callbackOnTossAppNotYet()", loaded(a.webView));
        PackageInfo app = new PackageInfo();
        app.packageName = "viva.republica.toss";
        // Installing the package in the shadow package manager makes the second check report it
        // installed.
        shadowOf(a.getPackageManager()).installPackage(app);
        toss.checkTossAppInstall("viva.republica.toss");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:callbackOnTossAppInstalled()", loaded(a.webView));
    }

    @Test
    public void callappPopupLoadsSafelyAndCloses() {
        MainActivity a = start(mainIntent(false, null));
        WebMessageBridge callapp = (WebMessageBridge) shadowOf(a.webView).getJavascriptInterface("callapp");
        // A windowopen command with a shop URL starts WebViewPopUpActivity; that intent builds the
        // popup.
        callapp.postMessage("{\"COMMAND\":\"windowopen\",\"URL\":\"" + SHOP + "notice/1\"}");
        WebViewPopUpActivity popup = Robolectric.buildActivity(WebViewPopUpActivity.class, nextStarted()).setup().get();
        assertEquals(SHOP + "notice/1", loaded(popup.popupWebView));
        // The popup's user agent ends with its own marker, which differs from the main screen's.
        assertTrue(popup.popupWebView.getSettings().getUserAgentString().endsWith("QUATAZA_ANDROID"));
        PopUpMessageBridge popupCallapp = (PopUpMessageBridge) shadowOf(popup.popupWebView).getJavascriptInterface("callapp");
        // Inside the popup, windowopen does nothing to the activity; only windowclose finishes it.
        popupCallapp.postMessage("{\"COMMAND\":\"windowopen\"}");
        assertFalse(popup.isFinishing());
        popupCallapp.postMessage("{\"COMMAND\":\"windowclose\"}");
        assertTrue(popup.isFinishing());

        // A URL outside the shop hosts is not loaded: the popup falls back to the shop home.
        WebViewPopUpActivity elsewhere = Robolectric.buildActivity(WebViewPopUpActivity.class,
                new Intent().putExtra("URL", "https://other.test/")).setup().get();
        assertEquals(SHOP, loaded(elsewhere.popupWebView));
    }
}
