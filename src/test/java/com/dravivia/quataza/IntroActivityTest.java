/*
 * Drives the intro flow as the launcher starts it, against a per-test ShopBackend. The path
 * covered is the permission guide, the system permission request and the push token, then the
 * version check that leads to MainActivity, an update dialog, the retry dialogs or an exit dialog.
 * It also covers the intro image download cached in imageDir. Helpers answer permissions as a user
 * would and poll the main looper, because the network calls finish on other threads and post their
 * results back to it. The last tests check that late version answers and failed image downloads
 * leave the screen and stored data alone.
 */
package com.dravivia.quataza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.quataza.web.IntroVersionCallback;
import com.dravivia.quataza.network.response.VersionResponse;
import com.google.gson.Gson;
import retrofit2.Response;
import shopbackend.ShopBackend;

/** The intro flow as the launcher starts it, against the stand-in shop backend. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    /**
     * The order matters: answerPermissions pairs results with it by index, and the request is
     * expected to list these permissions in this order.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS};
    /**
     * A fresh backend per test, so request counts start from zero.
     */
    ShopBackend shop;
    Application app;

    @Before
    public void startShop() throws Exception {
        shop = ShopBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopShop() {
        shop.stop();
    }

    /** Starts the manifest's launcher activity as the device does. */
    IntroActivity launch(Intent extras) throws Exception {
        // Extras are merged into the launcher intent, so values such as returnUrl reach the
        // activity as a real launch would deliver them.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        if (extras != null) launcher.putExtras(extras);
        String name = app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        return (IntroActivity) Robolectric.buildActivity(Class.forName(name).asSubclass(android.app.Activity.class), launcher).setup().get();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 seconds. Each round idles the main looper before
        // checking, so callbacks already posted have run.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        // Timing out fails the test instead of returning silently.
        throw new AssertionError("timed out");
    }

    /** Lets answers already on their way reach the main thread. */
    static void settle() throws InterruptedException {
        // Six rounds of sleep-then-idle, about 300 ms with no condition; it is used where the test
        // checks that something did not happen.
        for (int i = 0; i < 6; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps the guide's button and answers the permission request as the user would (0 allowed, -1 denied). */
    void answerPermissions(IntroActivity intro, int phone, int notifications) {
        // The in-app guide's button comes before the system request, as on a device.
        ShadowDialog.getLatestDialog().findViewById(R.id.allowButton).performClick();
        int[] results = {phone, notifications};
        // Only results of 0 are granted in the shadow, so permission checks agree with the results
        // passed in.
        for (int i = 0; i < results.length; i++) if (results[i] == 0) shadowOf(app).grantPermissions(PERMISSIONS[i]);
        // Request code 1000 is the one the activity used for the request.
        intro.onRequestPermissionsResult(1000, PERMISSIONS, results);
    }

    /** The next alert dialog the app shows after previous. */
    static AlertDialog nextDialog(AlertDialog previous) throws InterruptedException {
        // The dialog must differ from previous by identity and be showing, so a stale dialog
        // doesn't satisfy the wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void tap(AlertDialog dialog, int which) {
        // Click handlers may post work, so the looper idles after the tap.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void guideButtonRequestsPermissionsAndTokenIsHandedOn() throws Exception {
        IntroActivity intro = launch(null);
        assertEquals(R.drawable.intro, shadowOf(intro.introImageView.getDrawable()).getCreatedFromResId());
        // The permission guide is up as soon as the activity is set up.
        assertTrue(intro.permissionDialog.isShowing());

        intro.permissionDialog.findViewById(R.id.allowButton).performClick();

        // The guide closes before the system request is made.
        assertFalse(intro.permissionDialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        assertEquals(java.util.Arrays.asList(PERMISSIONS), java.util.Arrays.asList(request.requestedPermissions));
        // The push token is stored in the background, so the test waits for the preference to
        // become non-empty.
        waitFor(() -> !PreferenceManager.getDefaultSharedPreferences(app).getString("MyFirebaseInstanceIDService", "").isEmpty());
    }

    @Test
    public void grantedGoesThroughVersionCheckToMain() throws Exception {
        Intent extras = new Intent().putExtra("returnUrl", "https://m.shop.example/goods/1");
        IntroActivity intro = launch(extras);
        // Both permissions granted.
        answerPermissions(intro, 0, 0);

        waitFor(() -> intro.isFinishing());
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A fresh install is reported to MainActivity, and returnUrl passes through unchanged.
        assertTrue(main.getBooleanExtra("isFirstInstall", false));
        assertEquals("https://m.shop.example/goods/1", main.getStringExtra("returnUrl"));
        // The version request identifies the platform with os=A.
        assertEquals("A", shop.requests("/api/apptool/version").get(0).params.get("os"));
    }

    @Test
    public void deniedShowsSnackbarToSettingsAndReturnRechecks() throws Exception {
        IntroActivity intro = launch(null);
        // Both denied, which brings up the snackbar.
        answerPermissions(intro, -1, -1);

        TextView text = intro.findViewById(com.google.android.material.R.id.snackbar_text);
        assertTrue(text.isShown());
        ((Button) ((android.view.ViewGroup) text.getParent()).getChildAt(1)).performClick();
        // The snackbar's action opens the app details settings screen for result code 1000,
        // addressed by package URI.
        ShadowActivity.IntentForResult settings = shadowOf(intro).getNextStartedActivityForResult();
        assertEquals(1000, settings.requestCode);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());

        shadowOf(app).grantPermissions(PERMISSIONS);
        // Coming back from settings with the permissions now granted makes the activity check
        // again and go on; the single version request shows the denial itself did not start one.
        shadowOf(intro).receiveResult(settings.intent, 0, null);
        waitFor(() -> intro.isFinishing());
        assertEquals(1, shop.requests("/api/apptool/version").size());
    }

    @Test
    public void firstInstallSavesIntroImageUnderItsName() throws Exception {
        // With no stored name, this is a first install and the server's intro image is downloaded.
        launch(null);
        File saved = new File(app.getDir("imageDir", Context.MODE_PRIVATE), "intro_01.png");
        waitFor(() -> "intro_01.png".equals(PreferenceManager.getDefaultSharedPreferences(app).getString("IntroImageName", "")));
        // 720 is the width of the backend's default image, so the saved file is that image.
        assertEquals(720, BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    @Test
    public void existingUserReplacesOldIntroImage() throws Exception {
        // An existing user whose stored image name differs from what the server will offer.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("isFirstInstall", "1").putString("IntroImageName", "intro_00.png").commit();
        File dir = app.getDir("imageDir", Context.MODE_PRIVATE);
        File old = new File(dir, "intro_00.png");
        assertTrue(old.createNewFile());
        // The server now offers intro_02.png at 360 by 640.
        shop.setIntroImage("intro_02.png", 360, 640, 0x1565C0);

        launch(null);

        waitFor(() -> new File(dir, "intro_02.png").length() > 0);
        // The new image replaces the old file, which is deleted, and the stored name follows it.
        assertFalse(old.exists());
        assertEquals(360, BitmapFactory.decodeFile(new File(dir, "intro_02.png").getPath()).getWidth());
        assertEquals("intro_02.png", PreferenceManager.getDefaultSharedPreferences(app).getString("IntroImageName", ""));
    }

    @Test
    public void unknownHostShowsExitDialog() throws Exception {
        // the device's network can't resolve names: every connection goes through an unresolvable proxy
        System.setProperty("https.proxyHost", "offline.invalid");
        System.setProperty("https.proxyPort", "443");
        // Declared outside the try so it can be used after the finally block.
        IntroActivity intro;
        try {
            intro = launch(null);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            // Cleared in finally so later tests in the same JVM connect normally, even if the
            // launch fails.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only part of the message is compared.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("인터넷 연결"));
        // The negative button is the exit, which finishes the intro.
        tap(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void newerVersionShowsUpdateDialogToStore() throws Exception {
        // A server version above the installed one triggers the update dialog.
        shop.latestVersion = 2;
        IntroActivity intro = launch(null);
        answerPermissions(intro, 0, 0);

        tap(nextDialog(null), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is addressed by the app's package id.
        assertEquals("market://details?id=com.dravivia.quataza", store.getDataString());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void retryCountsDownToExitOnlyDialog() throws Exception {
        // DROP makes every version call fail, so each one ends in a retry dialog.
        shop.versionFailure = ShopBackend.VersionFailure.DROP;
        IntroActivity intro = launch(null);
        answerPermissions(intro, 0, 0);

        AlertDialog dialog = null;
        // Five rounds. The positive label shows the retries left; each tap lowers retryLimit by
        // one and sends another version request.
        for (int left = 5; left > 0; left--) {
            dialog = nextDialog(dialog);
            assertEquals("재시도(" + left + ")", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertEquals("앱 종료", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            int calls = shop.requests("/api/apptool/version").size();
            tap(dialog, DialogInterface.BUTTON_POSITIVE);
            assertEquals(left - 1, intro.retryLimit);
            waitFor(() -> shop.requests("/api/apptool/version").size() > calls);
        }
        // With the count at zero, the next dialog offers only the exit: the positive button is
        // hidden.
        AlertDialog exitOnly = nextDialog(dialog);
        assertFalse(exitOnly.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
        tap(exitOnly, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(intro.isFinishing());
    }

    // Rules the jobs rest on

    @Test
    public void versionAnswersAfterLeavingShowNoDialog() throws Exception {
        IntroActivity intro = launch(null);
        // Finishing first means every callback below finds the activity leaving.
        intro.finish();
        IntroVersionCallback callback = new IntroVersionCallback(intro);
        callback.onResponse(null, Response.success(new Gson().fromJson("{\"data\":{\"VERSION\":\"2\"}}", VersionResponse.class)));
        callback.onFailure(null, new IOException("offline"));
        intro.retryLimit = 0;
        callback.onFailure(null, new IOException("offline"));
        // A newer version, a failure with retries left and a failure with none: none of them shows
        // a dialog once the activity is finishing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void introImageIsKeptWhenNameIsUnchangedOrDownloadFails() throws Exception {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The stored name matches the server's default, so the cached file counts as current.
        prefs.edit().putString("isFirstInstall", "1").putString("IntroImageName", "intro_01.png").commit();
        File dir = app.getDir("imageDir", Context.MODE_PRIVATE);
        File kept = new File(dir, "intro_01.png");
        assertTrue(kept.createNewFile());

        // same name on the server: nothing is downloaded
        launch(null);
        // Waits for the intro request, then settles so that any download would already have been
        // requested.
        waitFor(() -> shop.requests("/api/apptool/intro").size() == 1);
        settle();
        assertEquals(0, shop.requests(ShopBackend.POP_PATH + "intro_01.png").size());

        // a new name whose image can't be downloaded: the old image and its name stay
        shop.introImage = "missing.png";
        launch(null);
        waitFor(() -> shop.requests(ShopBackend.POP_PATH + "missing.png").size() == 1);
        settle();
        // The failed download leaves the old file and its stored name in place and writes no file
        // under the new name.
        assertTrue(kept.exists());
        assertFalse(new File(dir, "missing.png").exists());
        assertEquals("intro_01.png", prefs.getString("IntroImageName", ""));
    }

    @Test
    public void phonePermissionAloneIsEnoughToGoOn() throws Exception {
        IntroActivity intro = launch(null);
        // Phone granted, notifications denied.
        answerPermissions(intro, 0, -1);

        waitFor(() -> intro.isFinishing());
        // Only the phone permission is needed to go on; no snackbar is made.
        assertNull(intro.findViewById(com.google.android.material.R.id.snackbar_text));
    }
}
