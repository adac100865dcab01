/*
 * Runs the whole app end to end under Robolectric and prints a transcript of it. Class setup
 * starts the shop backend and the push service. The single test then resolves the launcher
 * activity from the manifest and walks through the intro and permission grant, the main WebView
 * and its JavaScript bridges, a popup, and delivered pushes. It ends by printing what both servers
 * recorded. Between steps, settle() lets background work finish and main-looper tasks run.
 * screen() and views() print the visible text and images of an activity and of its showing dialog,
 * and every line goes to standard output through say().
 */
package com.dravivia.quataza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.quataza.web.PushBridge;
import app.quataza.web.WebMessageBridge;
import app.service.PushSettingsHolder;

import io.zalvitra.message.NotificationJobsTest;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import prefs.Prefs;

import pushservice.PushService;
import shopbackend.ShopBackend;

/**
 * The README's start command (mvn -q test -Dtest=ShowScreen): starts the stand-in servers, starts
 * the app from its manifest as the device would, follows it as a user would and prints what each
 * screen shows and what the servers received.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {
    static ShopBackend shop;
    static PushService push;

    @BeforeClass
    public static void startServers() throws Exception {
        shop = ShopBackend.start();
        // The same key string prefixes the web-view cookie names that run() sets before the first
        // page finishes.
        push = PushService.start("demo-service-key", "com.dravivia.quataza");
    }

    @AfterClass
    public static void stopServers() {
        shop.stop();
        push.stop();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        say("Application: " + app.getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolving ACTION_MAIN with CATEGORY_LAUNCHER inside the app's package picks whichever
        // activity the manifest marks as launcher, so no class is named here; if none is declared,
        // resolveActivity returns null and the next line throws.
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // its startup work is already under way before settle() runs.
        Activity intro = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        settle();
        screen("Intro screen", intro);

        // The user taps the guide's button and allows what the app asks for; the version check follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.allowButton).performClick();
        // The click on allowButton is what issues the permission request; this reads back that
        // request's code and permission names.
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        say("  user tapped the button: the app asked for " + String.join(", ", request.requestedPermissions));
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported granted, matching the grantPermissions call above.
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        settle();
        // Finds the image by the name the app stored under IntroImageName in its private imageDir;
        // File.length() reports 0 when no such file exists.
        java.io.File saved = new java.io.File(app.getDir("imageDir", 0), Prefs.getString(app, "IntroImageName", ""));
        say("  intro image saved for the next start: " + saved.getName() + " (" + saved.length() + " bytes)");
        // Pops the intent the intro started after the version check; it is reused below to build
        // MainActivity, so extras such as isFirstInstall reach it.
        Intent started = shadowOf(intro).getNextStartedActivity();
        say("  version check passed: the app started " + started.getComponent().getShortClassName()
                + " (isFirstInstall=" + started.getBooleanExtra("isFirstInstall", false) + ")");

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        android.webkit.WebView web = main.webView;
        say("== Main screen: MainActivity");
        say("  WebView loaded " + shadowOf(web).getLastLoadedUrl());
        // The regex drops everything up to the last space, leaving only the final user-agent
        // token.
        say("  user agent ends \"" + web.getSettings().getUserAgentString().replaceAll(".* ", "") + "\"");
        // The page loads (setting the push SDK's web-view cookies): the WebView reports its progress and the finished page.
        android.webkit.CookieManager.getInstance().setCookie(shadowOf(web).getLastLoadedUrl(), "demo-service-key_wv_first=F1");
        android.webkit.CookieManager.getInstance().setCookie(shadowOf(web).getLastLoadedUrl(), "demo-service-key_wv_second=S2");
        // Robolectric's WebView never loads pages or calls its clients, so the test reports 100%
        // progress and the finished page itself, after the cookies are in place.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        settle();
        screen("Main screen after the first page load", main);
        // Clicking masterAgree in the latest dialog stores the date until which the push prompt
        // stays hidden, printed next.
        ShadowDialog.getLatestDialog().findViewById(R.id.masterAgree).performClick();
        settle();
        say("  user agreed: push prompt hidden until " + Prefs.getString(main, "AppPushHideDateKey", ""));
        PushBridge hybrid = (PushBridge) shadowOf(web).getJavascriptInterface("HybridApp");
        // Called on the registered bridge object as page JavaScript would call it; the answer
        // comes back as evaluated JavaScript queued on the main looper, so the looper is idled
        // before reading it.
        hybrid.getDeviceAppNotificationAgree();
        shadowOf(Looper.getMainLooper()).idle();
        say("  page called HybridApp.getDeviceAppNotificationAgree(): the app evaluated " + shadowOf(web).getLastEvaluatedJavascript());
        hybrid.sendAppPushInfo("{\"type\":\"app\",\"loginId\":\"demo\",\"receivePushEventYn\":\"Y\"}");
        say("  page called HybridApp.sendAppPushInfo(loginId demo, receivePushEventYn Y)");
        ((WebMessageBridge) shadowOf(web).getJavascriptInterface("callapp"))
                .postMessage("{\"COMMAND\":\"windowopen\",\"URL\":\"https://m.shop.example/notice\"}");
        // The windowopen command makes MainActivity start an activity; that started intent is
        // built here as WebViewPopUpActivity to see which URL it loads.
        WebViewPopUpActivity popup = Robolectric.buildActivity(WebViewPopUpActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        say("  page called callapp windowopen: WebViewPopUpActivity loaded " + shadowOf(popup.popupWebView).getLastLoadedUrl());

        // Pushes, as the device's push service delivers them: a token refresh, a plain push, SDK pushes.
        say("== Pushes");
        Intent refresh = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "refreshed-token");
        // startCommand(0, 1) hands the NEW_TOKEN intent to the messaging service resolved from the
        // manifest. The loop polls every 50 ms until the service stops itself and has no timeout,
        // so a service that never stops hangs the run.
        Service service = Robolectric.buildService(messagingService(app), refresh).create().startCommand(0, 1).get();
        while (!shadowOf(service).isStoppedBySelf()) Thread.sleep(50);
        say("  token refresh stored: " + Prefs.getString(app, "MyFirebaseInstanceIDService", ""));
        // Serves an 800x400 image at /push/sale.png; the plain push's big_image and the SDK
        // pushes' img_url both point at it.
        shop.putImage("/push/sale.png", 800, 400, 0x1565C0);
        // Extras are given as alternating key/value arguments; the title and data values are
        // passed percent-encoded.
        NotificationJobsTest.deliver("title", "%EC%98%A4%EB%8A%98%EC%9D%98+%ED%8A%B9%EA%B0%80", "data", "50%25+%ED%95%A0%EC%9D%B8%21",
                "returnUrl", "https://m.shop.example/event/1", "big_image", ShopBackend.IMAGE_BASE + "/push/sale.png");
        // Two SDK pushes, n 7 and 8, differing only in ids and title; they are later looked up as
        // notifications 7 and 8 under push_notification_tag.
        for (String n : new String[] {"7", "8"}) {
            NotificationJobsTest.deliver("type", "zalvitra", "n", n, "title", "New arrivals " + n, "body", "The spring collection is in",
                    "cid", "c1", "sid", "s" + n, "mid", "m" + n, "b_title", "New arrivals", "b_body", "See the spring collection",
                    "img_url", ShopBackend.IMAGE_BASE + "/push/sale.png",
                    "pa_type_tp_0", "pa_uri", "pa_title_0", "Shop now", "pa_uri_0", "https://m.shop.example/new");
        }
        notifications(app);
        // The user dismisses one SDK push and taps the other (a tap comes back as PUSH_CLICKED on API 30
        // and below); the next resume of an activity sends the opened campaigns.
        ShadowNotificationManager shade = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Broadcasting the intent saved in push 7's deleteIntent plays the user swiping it away.
        app.sendBroadcast(shadowOf(shade.getNotification("push_notification_tag", 7).deleteIntent).getSavedIntent());
        Intent tapped = shadowOf(shade.getNotification("push_notification_tag", 8).deleteIntent).getSavedIntent();
        // The tap is played by sending push 8's delete intent with its action changed to
        // PUSH_CLICKED, the form the comment above says a tap takes on API 30 and below.
        app.sendBroadcast(new Intent(tapped).setAction("io.zalvitra.action.PUSH_CLICKED"));
        shadowOf(Looper.getMainLooper()).idle();
        say("  user dismissed push 7 and tapped push 8");
        // Waiting on an empty task submitted to the same executor gives work already queued there
        // time to run; get throws TimeoutException after 60 seconds.
        PushSettingsHolder.instance.executor.submit(() -> { }).get(60, TimeUnit.SECONDS);
        // Resuming a fresh activity is what sends the opened campaigns; the second wait covers the
        // work this resume queues.
        Robolectric.buildActivity(WebViewPopUpActivity.class, new Intent().putExtra("URL", "https://m.shop.example/")).setup();
        PushSettingsHolder.instance.executor.submit(() -> { }).get(60, TimeUnit.SECONDS);
        settle();
        servers();
    }

    /**
     * Finds the app's messaging service the way the platform does, by resolving the
     * MESSAGING_EVENT action within the app's package.
     */
    static Class<? extends Service> messagingService(Application app) throws ClassNotFoundException {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        return Class.forName(app.getPackageManager().resolveService(event, 0).serviceInfo.name).asSubclass(Service.class);
    }

    static void notifications(Application app) {
        say("== Notifications posted:");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : shadowOf(manager).getActiveNotifications()) {
            Notification n = posted.getNotification();
            // Assumes the content PendingIntent wraps at least one intent; only its component and
            // any returnUrl extra are printed.
            Intent tap = shadowOf(n.contentIntent).getSavedIntents()[0];
            say("  #" + posted.getId() + " on " + n.getChannelId() + ": \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + "\" / \"" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\""
                    + (n.extras.get(Notification.EXTRA_PICTURE) != null ? ", big picture" : "")
                    + (n.actions != null ? ", buttons " + n.actions.length : "")
                    + ", tap opens " + tap.getComponent().getShortClassName()
                    + (tap.hasExtra("returnUrl") ? " returnUrl=" + tap.getStringExtra("returnUrl") : ""));
        }
    }

    /** Lets the app's background requests finish and their answers reach the main thread. */
    static void settle() throws InterruptedException {
        // Twenty rounds of a 100 ms sleep followed by a main-looper idle give about two seconds; a
        // reply arriving after that is not handled by this call.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void screen(String title, Activity activity) {
        say("== " + title + ": " + activity.getClass().getSimpleName());
        views(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            say("  dialog " + dialog.getClass().getSimpleName() + ":");
            views(dialog.getWindow().getDecorView(), "    ");
        }
    }

    static void views(View view, String indent) {
        // An invisible view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Button extends TextView, so button labels are printed by this branch too; views with
        // empty text print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            say(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // getResourceEntryName needs the ImageView to have a resource id and throws
            // Resources.NotFoundException otherwise.
            say(indent + "ImageView " + view.getResources().getResourceEntryName(view.getId()) + " shows "
                    + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x" + ((ImageView) view).getDrawable().getIntrinsicHeight() + " image");
        }
        // Children are visited with the same indent, so the hierarchy prints flattened in
        // depth-first order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    static void servers() {
        say("== Shop backend received:");
        for (ShopBackend.Request request : shop.requests) say("  " + request);
        say("== Push service received:");
        for (PushService.Request request : push.requests) say("  " + request);
    }

    static void say(String line) {
        System.out.println(line);
    }
}
