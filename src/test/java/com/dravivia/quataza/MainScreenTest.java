/*
 * Covers MainActivity's jobs, each test starting it with the extras IntroVersionCallback passes.
 * These are WebView settings and the gate or returnUrl page, the splash thresholds on load
 * progress, the host allow-list for URLs, and deep links. They also cover device registration and
 * the consent dialog with its hide date, promo and exit dialogs, the file chooser, downloads with
 * storage permission, and the back key. Backend requests are matched to this test's device through
 * the uuid that sent and answered build. Background answers are reached through await before
 * anything is asserted.
 */
package com.dravivia.quataza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.push.TaggedDispatcher;
import app.quataza.web.AgreementDialog;
import app.quataza.web.DeepLinkCallback;
import app.quataza.web.PromoDialog;
import app.util.AppHelper;
import drm.DeviceDrm;
import dynamiclinks.DynamicLinkData;
import prefs.Prefs;
import okhttp3.ResponseBody;
import retrofit2.Response;
import shopbackend.ShopBackend;

/** The main screen's jobs, with MainActivity started as IntroVersionCallback starts it. */
public class MainScreenTest extends MainScreenBaseTest {

    /**
     * The uuid is the device id followed by "A", the form requests carry in their uuid parameter.
     */
    static String uuid(MainActivity activity) {
        return AppHelper.getDeviceId(activity) + "A";
    }

    /** The last request on path about this activity's device, or null. */
    static ShopBackend.Request sent(String path, MainActivity activity) {
        // All requests on the path are scanned and the last one from this device wins, since the
        // backend keeps other tests' requests.
        ShopBackend.Request last = null;
        for (ShopBackend.Request request : shop.requests(path)) {
            if (uuid(activity).equals(request.params.get("uuid"))) {
                last = request;
            }
        }
        return last;
    }

    /** The backend holds this device with these answers, as after an earlier consent. */
    static void answered(MainActivity activity, String yn) {
        // Both answers get the same value, which is enough for the tests that use it.
        ShopBackend.Device device = new ShopBackend.Device();
        device.receivePushEventYn = yn;
        device.receivePushEventNightYn = yn;
        // Keyed by uuid, as the backend looks devices up.
        shop.devices.put(uuid(activity), device);
    }

    @Test
    public void firstStartGateSettingsAndSplashTo80() {
        // A fixed id makes the uuid in the gate URL known in advance.
        DeviceDrm.uniqueId = new byte[]{(byte) 0xfb, (byte) 0xff, (byte) 0xbf, 1};
        MainActivity a = start(mainIntent(true, null));
        WebSettings s = a.webView.getSettings();
        // JavaScript, multiple windows and DOM storage on, with text zoom fixed at 100.
        assertTrue(s.getJavaScriptEnabled() && s.supportMultipleWindows() && s.getDomStorageEnabled() && s.getTextZoom() == 100);
        assertTrue(s.getUserAgentString().endsWith(" QUATAZA_ANDROID_WEBVIEW"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, s.getMixedContentMode());
        // The gate URL is compared exactly, including the URL-encoded uuid.
        assertEquals(SHOP + "home/gate?os=A&uuid=%2B%2F%2B%2FAQ%3D%3DA&isFirstInstall=0", loaded(a.webView));

        WebChromeClient chrome = shadowOf(a.webView).getWebChromeClient();
        // At 79 the progress bar tracks the value, the loading bar shows and the splash stays
        // hidden.
        chrome.onProgressChanged(a.webView, 79);
        assertEquals(79, a.progressBar.getProgress());
        assertEquals(View.VISIBLE, a.loadingBar.getVisibility());
        assertEquals(View.INVISIBLE, a.splashLayout.getVisibility());
        // 80 is the threshold without a cached intro: the splash layout shows without its image,
        // and the loading bar hides.
        chrome.onProgressChanged(a.webView, 80);
        assertEquals(View.VISIBLE, a.splashLayout.getVisibility());
        assertEquals(View.INVISIBLE, a.splashImage.getVisibility());
        assertEquals(View.INVISIBLE, a.loadingBar.getVisibility());
        // At 100 the progress bar hides.
        chrome.onProgressChanged(a.webView, 100);
        assertEquals(View.INVISIBLE, a.progressBar.getVisibility());
    }

    @Test
    public void cachedIntroReturnUrlSplashTo75AndResumeCall() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Prefs.putString(app, "IntroImageName", "intro_7.png");
        // A 30 by 40 PNG stored under the preference's name acts as the cached intro image.
        ImageIO.write(new java.awt.image.BufferedImage(30, 40, 1), "png", new File(app.getDir("imageDir", Context.MODE_PRIVATE), "intro_7.png"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, mainIntent(false, SHOP + "event/1")).setup();
        MainActivity a = controller.get();
        // returnUrl is loaded instead of the gate.
        assertEquals(SHOP + "event/1", loaded(a.webView));

        WebChromeClient chrome = shadowOf(a.webView).getWebChromeClient();
        chrome.onProgressChanged(a.webView, 15);
        assertEquals(View.INVISIBLE, a.loadingBar.getVisibility());
        // The loading bar stays hidden, and the splash shows the cached bitmap, 40 pixels high.
        assertEquals(40, ((BitmapDrawable) a.splashImage.getDrawable()).getBitmap().getHeight());
        chrome.onProgressChanged(a.webView, 74);
        assertEquals(View.INVISIBLE, a.splashLayout.getVisibility());
        // With a cached image the threshold is 75: 74 leaves the splash hidden, 75 shows it.
        chrome.onProgressChanged(a.webView, 75);
        assertEquals(View.VISIBLE, a.splashLayout.getVisibility());

        controller.pause().resume();
        // Resuming tells the page the app is active again.
        assertEquals("Common.activeQuatazaApp()", shadowOf(a.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void loadSafeUrlLoadsOnlyShopHostsOverHttp() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        // shop.example and its subdomains are allowed over http or https, after trimming spaces; a
        // lookalike host, a suffix trick and a non-web scheme all fall back to SHOP.
        String[][] cases = {
                {"https://shop.example/a", "https://shop.example/a"},
                {" http://ev.m.shop.example/b ", "http://ev.m.shop.example/b"},
                {"https://evilshop.example/", SHOP},
                {"https://shop.example.evil.test/", SHOP},
                {"tel:0212345678", SHOP}};
        for (String[] c : cases) {
            MainActivity.loadSafeUrl(webView, c[0]);
            assertEquals(c[0], c[1], loaded(webView));
        }
        // An empty URL falls back to SHOP too.
        MainActivity.loadSafeUrl(webView, "");
        assertEquals(SHOP, loaded(webView));
    }

    @Test
    public void links() {
        // A custom-scheme link carries the page in its url parameter, which is URL-decoded and
        // loaded.
        MainActivity kakao = start(mainIntent(false, null).setData(Uri.parse("kakao1234://kakaolink?url=https%3A%2F%2Fm.shop.example%2Fk")));
        assertEquals(SHOP + "k", loaded(kakao.webView));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                mainIntent(false, null).setData(Uri.parse("quataza://open?moveurl=https%3A%2F%2Fm.shop.example%2Fgoods%2F7"))).setup();
        MainActivity a = controller.get();
        assertEquals(SHOP + "goods/7", loaded(a.webView));
        // The link's data is removed from the intent once handled.
        assertNull(a.getIntent().getData());
        // A later intent's returnUrl or moveurl link replaces the page in the running activity.
        controller.newIntent(new Intent().putExtra("returnUrl", SHOP + "r"));
        assertEquals(SHOP + "r", loaded(a.webView));
        controller.newIntent(new Intent().setData(Uri.parse("quataza://open?moveurl=https%3A%2F%2Fm.shop.example%2Fm")));
        assertEquals(SHOP + "m", loaded(a.webView));

        // Dynamic link data is parceled and passed as marshalled bytes under the extra key the
        // activity reads; its target page is loaded.
        Parcel parcel = Parcel.obtain();
        new DynamicLinkData("https://shop.page.link/x", SHOP + "promo").writeToParcel(parcel, 0);
        MainActivity linked = start(mainIntent(false, null).putExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA", parcel.marshall()));
        assertEquals(SHOP + "promo", loaded(linked.webView));
    }

    /** A first start whose first page load has led to the consent dialog. */
    static MainActivity askedConsent() throws InterruptedException {
        MainActivity a = start(mainIntent(true, null));
        // The page load is what starts registration and the consent check.
        pageFinished(a);
        await(() -> latestDialog() instanceof AgreementDialog);
        return a;
    }

    @Test
    public void firstPageRegistersDeviceAndAsksConsent() throws Exception {
        MainActivity a = askedConsent();
        // Both the phone info and register calls reached the backend for this device.
        assertEquals("A", sent("/api/apptool/phoneinfo", a).params.get("os"));
        assertTrue(sent("/api/apptool/register", a) != null);
        AgreementDialog dialog = (AgreementDialog) latestDialog();
        // The first-start dialog uses mode 0 and a DeepLinkCallback listener.
        assertEquals(0, dialog.mode);
        assertTrue(dialog.listener instanceof DeepLinkCallback);
        ImageView image = dialog.findViewById(R.id.image);
        // The dialog's image arrives later, so it is awaited.
        await(() -> image.getDrawable() != null);
    }

    @Test
    public void blankUuidErrorDialogThenApptoolPage() throws Exception {
        // An empty id leads to the uuid error dialog, and register is never called.
        DeviceDrm.uniqueId = new byte[0];
        MainActivity a = start(mainIntent(false, null));
        pageFinished(a);
        await(() -> latestDialog() != null && a.getString(R.string.uuid_error).equals(shadowOf((AlertDialog) latestDialog()).getMessage()));
        assertNull(sent("/api/apptool/register", a));
        tap(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // Confirming the error opens the sp/apptool page.
        assertEquals(SHOP + "sp/apptool", loaded(a.webView));
    }

    @Test
    public void consentSentAndHiddenForSevenDays() throws Exception {
        MainActivity a = askedConsent();
        // Agreeing to everything sends Y for both answers and stores a hide date.
        latestDialog().findViewById(R.id.masterAgree).performClick();
        await(() -> !Prefs.getString(a, "AppPushHideDateKey", "").isEmpty());
        ShopBackend.Request setting = sent("/api/apptool/setting", a);
        assertEquals("Y", setting.params.get("receivePushEventYn"));
        assertEquals("Y", setting.params.get("receivePushEventNightYn"));
        long hideAt = new SimpleDateFormat("yyyyMMddHHmmss").parse(Prefs.getString(a, "AppPushHideDateKey", "")).getTime();
        long weekAhead = System.currentTimeMillis() + 7 * 24 * 3600_000L;
        // The date is written to the second, so it lies within the minute before now plus 7 days,
        // never after it.
        assertTrue(hideAt > weekAhead - 60_000 && hideAt <= weekAhead);
        // The first-access flag is cleared.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("FirstAccessCheckKey", true));
        assertNull(latestDialog());
    }

    @Test
    public void consentAskedAgainOnlyAfterHideDate() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        MainActivity a = start(mainIntent(false, null));
        answered(a, "N");
        // The hide date is an hour ahead.
        Prefs.putString(a, "AppPushHideDateKey", format.format(new Date(System.currentTimeMillis() + 3600_000L)));
        pageFinished(a);
        await(() -> sent("/api/apptool/register", a) != null);
        // After register, a short wait plus idle gives a late dialog the chance to appear before
        // asserting there is none.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(latestDialog());

        // Once the hide date has passed, a new activity asks again.
        Prefs.putString(a, "AppPushHideDateKey", format.format(new Date(System.currentTimeMillis() - 1000L)));
        pageFinished(start(mainIntent(false, null)));
        await(() -> latestDialog() instanceof AgreementDialog);
    }

    @Test
    public void refusedAnswersShowExitDialog() throws Exception {
        MainActivity a = askedConsent();
        // With no stored record the backend holds no answers for this device.
        shop.devices.clear();
        // Tapping the image container sends N, which ends in the exit dialog; confirming it
        // finishes the activity.
        latestDialog().findViewById(R.id.imageContainer).performClick();
        await(() -> latestDialog() instanceof AlertDialog);
        assertEquals("N", sent("/api/apptool/setting", a).params.get("receivePushEventYn"));
        assertEquals(a.getString(R.string.exit_popup_msg), shadowOf((AlertDialog) latestDialog()).getMessage());
        tap(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        // the register call answered with a server error
        new TaggedDispatcher(16, a).onResponse(null, Response.error(500, ResponseBody.create(null, "")));
        assertEquals(a.getString(R.string.exit_popup_msg), shadowOf((AlertDialog) latestDialog()).getMessage());
    }

    @Test
    public void promoDialogImageAndButton() throws Exception {
        MainActivity a = start(mainIntent(false, null));
        answered(a, "Y");
        // Notifications disabled while the backend holds Y answers leads to the promo dialog
        // instead of consent.
        shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        pageFinished(a);
        await(() -> latestDialog() instanceof PromoDialog);
        Dialog promo = latestDialog();
        await(() -> ((ImageView) promo.findViewById(R.id.image)).getDrawable() != null);
        // Its button opens the app's notification settings and closes the dialog.
        promo.findViewById(R.id.middleAgree).performClick();
        assertEquals(a.getPackageName(), nextStarted().getStringExtra("android.provider.extra.APP_PACKAGE"));
        assertFalse(promo.isShowing());
    }

    @Test
    public void fileChooserCameraAndGallery() throws Exception {
        MainActivity a = start(mainIntent(false, null));
        // Without an installed camera app, no capture intent is offered.
        installFor(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.example.camera");
        Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> page = uris -> got[0] = uris;
        shadowOf(a.webView).getWebChromeClient().onShowFileChooser(a.webView, page, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent gallery = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        // The capture intent is the chooser's first initial intent; the gallery intent is its main
        // one.
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written to a URI from the app's own file provider.
        assertEquals("com.dravivia.quataza.provider", photo.getAuthority());

        try (OutputStream out = a.getContentResolver().openOutputStream(photo)) {
            out.write("jpeg".getBytes());
        }
        // Result code OK with no data means the camera was used, so the page gets the photo URI,
        // which holds the bytes written to it.
        a.onActivityResult(1, android.app.Activity.RESULT_OK, null);
        assertEquals(photo, got[0][0]);
        try (InputStream in = a.getContentResolver().openInputStream(got[0][0])) {
            assertEquals("jpeg", new String(in.readAllBytes()));
        }

        // The callback is set again because the previous result used it up.
        a.filePathCallback = page;
        // Data in the result means a gallery pick, and its URI is passed to the page.
        a.onActivityResult(1, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/5")));
        assertEquals("content://media/external/images/5", got[0][0].toString());
    }

    @Test
    public void downloadsAndStoragePermission() {
        MainActivity a = start(mainIntent(false, null));
        DownloadManager manager = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadListener page = shadowOf(a.webView).getDownloadListener();
        page.onDownloadStart(SHOP + "files/guide.pdf", "UA", "attachment", "application/pdf", 10);
        // The title of the download request comes from the last path segment.
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals("guide.pdf", shadowOf(shadowOf(manager).getRequest(0)).getTitle());

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int sdk = Build.VERSION.SDK_INT;
        // the < 30 branches, on the SDK this build has
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            page.onDownloadStart(SHOP + "files/size.pdf", "UA", "attachment", "application/pdf", 10);
            // There the download first asks for storage permission with code 9007 and enqueues
            // nothing yet.
            assertEquals(9007, shadowOf(a).getLastRequestedPermission().requestCode);
            assertEquals(1, shadowOf(manager).getRequestCount());
            a.onRequestPermissionsResult(9007, storage, new int[]{PackageManager.PERMISSION_DENIED});
            // Denial shows a toast.
            assertEquals("파일을 다운로드하려면 권한이 필요합니다.", ShadowToast.getTextOfLatestToast());
            // A grant enqueues the download held back earlier, which becomes request 1.
            a.onRequestPermissionsResult(9007, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        } finally {
            // The real SDK value is restored even if an assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(Uri.parse(SHOP + "files/size.pdf"), shadowOf(shadowOf(manager).getRequest(1)).getUri());
    }

    @Test
    public void backKey() {
        MainActivity a = start(mainIntent(false, null));
        // The WebView's key listener has no public getter, so reflection reads it from the View's
        // listener info.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(a.webView, "mListenerInfo"), "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(a.webView).setCanGoBack(true);
        keys.onKey(a.webView, KeyEvent.KEYCODE_BACK, back);
        // When the page can go back, back navigates within the WebView.
        assertEquals(1, shadowOf(a.webView).getGoBackInvocations());

        shadowOf(a.webView).setCanGoBack(false);
        keys.onKey(a.webView, KeyEvent.KEYCODE_BACK, back);
        // Otherwise a confirmation dialog asks before exiting.
        AlertDialog ask = (AlertDialog) latestDialog();
        assertEquals("종료하시겠습니까?", shadowOf(ask).getMessage());
        tap(ask, AlertDialog.BUTTON_NEGATIVE);
        // The negative button only closes the dialog.
        assertFalse(ask.isShowing() || a.isFinishing());
        keys.onKey(a.webView, KeyEvent.KEYCODE_BACK, back);
        tap(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // Confirming finishes the activity and kills the process.
        assertTrue(a.isFinishing() && ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
