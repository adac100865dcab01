/*
 * Holds what the main screen tests share. The shop backend and push server start once per class
 * and are used by every test in it, so tests tell their own traffic apart by device id, and each
 * test gets a new random id from DeviceDrm. MainActivity is started with the same extras
 * IntroVersionCallback passes. Helpers play the host's part: finishing a page load, tapping dialog
 * buttons, registering apps that answer intents, and polling the main looper until background
 * answers arrive.
 */
package com.dravivia.quataza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;

import java.security.SecureRandom;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import drm.DeviceDrm;
import pushservice.PushService;
import shopbackend.ShopBackend;

/**
 * Shared by the main screen's tests: the stand-in servers, a new device per test, MainActivity
 * started as IntroVersionCallback starts it, and the host's part (WebView callbacks, taps).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceDrm.class)
public abstract class MainScreenBaseTest {
    /**
     * The shop home, also the page expected whenever a URL is refused.
     */
    static final String SHOP = "https://m.shop.example/";
    /**
     * Static and started once per class, so requests from earlier tests stay in its logs.
     */
    static ShopBackend shop;
    static PushService push;

    @BeforeClass
    public static void startServers() throws Exception {
        shop = ShopBackend.start();
        // The push server is set up for this app's package.
        push = PushService.start("demo-service-key", "com.dravivia.quataza");
    }

    @AfterClass
    public static void stopServers() {
        shop.stop();
        push.stop();
    }

    @Before
    public void newDevice() {
        // A new random 32-byte id per test, so each test is a different device on the shared
        // backend; MainScreenTest's sent filters requests by it.
        DeviceDrm.uniqueId = new byte[32];
        new SecureRandom().nextBytes(DeviceDrm.uniqueId);
    }

    /** The intent IntroVersionCallback starts MainActivity with. */
    static Intent mainIntent(boolean firstInstall, String returnUrl) {
        // loadImage is always 0 here; isFirstInstall and returnUrl are the extras tests vary.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("isFirstInstall", firstInstall).putExtra("loadImage", 0);
        // returnUrl is added only when given, so its absence can be tested too.
        return returnUrl == null ? intent : intent.putExtra("returnUrl", returnUrl);
    }

    static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static String loaded(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Plays the WebView: the page finished loading. */
    static void pageFinished(MainActivity activity) {
        // The shadow WebView loads nothing, so the client's onPageFinished is called by hand with
        // the last loaded URL.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, loaded(activity.webView));
    }

    /** Lets background calls finish and their answers reach the main thread until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 seconds. The condition is checked before each sleep,
        // so a condition that already holds costs nothing.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the condition never held, the test fails here.
        assertTrue(done.getAsBoolean());
    }

    /** Taps a button of an alert dialog (its handler runs on the main looper). */
    static void tap(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // The click handler posts to the main looper, so it idles before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so tests can assert that nothing is on screen.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** An app on the device that answers intents like this one. */
    static void installFor(Intent intent, String packageName) {
        // The ResolveInfo names the package and a Main activity in it, enough for the package
        // manager to resolve matching intents.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.name = packageName + ".Main";
        // After this, resolving such an intent finds the app, so code that needs a handler goes
        // ahead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    static Intent nextStarted() {
        // Read from the application's queue, so it sees intents started by any activity or
        // context.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
