/*
 * Starts the app the way a device launcher does. It checks that the running Application is the
 * app's own class, then resolves the launcher activity from the manifest through the package
 * manager instead of naming it. It runs that activity through setup and checks that it is
 * IntroActivity showing the intro drawable, with the agreement dialog and its allow button on
 * screen.
 */
package com.dravivia.quataza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import app.quataza.web.AgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app starts from its manifest: the Application, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsIntroImageAndPermissionGuide() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof QuatazaApplication);

        // Launcher action and category, limited to this package, match what a home screen sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        // The class comes from the resolved manifest entry, so the test fails if the launcher
        // declaration moves to another activity.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();

        assertTrue(activity instanceof IntroActivity);
        ImageView image = activity.findViewById(R.id.intro_image_view);
        assertEquals(R.drawable.intro, shadowOf(image.getDrawable()).getCreatedFromResId());
        // getLatestDialog returns the most recently created dialog; isShowing makes sure it was
        // not dismissed during setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.allowButton).isShown());
    }
}
