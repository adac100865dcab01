package com.dravivia.quataza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        Activity intro = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        settle();
        screen("Intro screen", intro);
        servers();
    }

    /** Lets the app's background requests finish and their answers reach the main thread. */
    static void settle() throws InterruptedException {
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
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            say(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            say(indent + "ImageView " + view.getResources().getResourceEntryName(view.getId()) + " shows "
                    + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x" + ((ImageView) view).getDrawable().getIntrinsicHeight() + " image");
        }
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
