/*
 * Runs the intro screen: on creation it fits the layout to window insets or a white status bar,
 * shows the bundled intro image, requests a messaging token, posts an intro check, and then gates
 * further loading on runtime permissions. checkPermissions either calls fetchIntroData at once or
 * shows a non-cancelable AgreementDialog, and a permission result or a return with request code
 * 1000 leads back to one of those two methods. The network callbacks and permission listeners
 * receive this activity itself. saveIntroImage writes a bitmap into a private app directory and
 * records its file name in Prefs.
 */
package com.dravivia.quataza;

import app.quataza.web.AgreementDialog;
import app.quataza.web.InsetsPaddingListener;
import app.quataza.web.IntroCheckCallback;
import app.quataza.web.IntroPermissionListener;
import app.quataza.web.IntroVersionCallback;

import prefs.Prefs;

import androidx.core.view.ViewCompat;
import insets.InsetsControllerApi21;
import insets.InsetsControllerApi26;
import insets.InsetsControllerApi30;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import base.BaseActivity;

import com.google.android.material.snackbar.Snackbar;

import api.ApiClient;
import app.util.MultiTypeHandler;

public class IntroActivity extends BaseActivity {

    /**
     * Set true in onCreate only when the stored "isFirstInstall" marker is empty or missing, which
     * is the same launch that writes the marker.
     */
    public boolean firstInstall = false;
    /**
     * Kept as a field so onDestroy can dismiss the dialog if it is still showing when the activity
     * goes away.
     */
    public AgreementDialog permissionDialog;
    public int retryLimit = 5;
    public ImageView introImageView;
    /**
     * Passed as the second argument to InsetsPaddingListener on API 35 and above.
     */
    public static final int UNSET = 0;

    /**
     * Stays empty unless the launching intent carries a "returnUrl" extra.
     */
    public String returnUrl = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is the same code onRequestPermissionsResult handles; coming back with
        // it re-runs the permission check, and any other code is ignored.
        switch (requestCode) {
            case 1000:
                checkPermissions();
                return;
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        View content = findViewById(com.dravivia.quataza.R.id.content);
        final View introView = findViewById(R.id.intro_root);
        // On API 35 and above the intro view is padded from window insets through the listener on
        // the content view; older levels instead get an opaque white status bar through window
        // flags.
        if (Build.VERSION.SDK_INT >= 35) {

            introView.setVisibility(View.VISIBLE);

            InsetsPaddingListener insetApply = new InsetsPaddingListener(introView,UNSET);

            ViewCompat.setOnApplyWindowInsetsListener(content, insetApply);

        } else {

            // The status bar color set below only takes effect once translucent status is cleared
            // and the window draws system bar backgrounds.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.white));
        }

        Window window = getWindow();
        View decorView = getWindow().getDecorView();

        // Insets controller matching the running API level
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? new InsetsControllerApi30(window)
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new InsetsControllerApi26(window)
                : new InsetsControllerApi21(window)).apply();

        Log.e("====>","Intro onCreate");
        // setSystemUiVisibility replaces the whole flag set, so only the light status bar flag
        // stays; it gives dark icons that read on the white bar set next.
        int flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The token result goes to MultiTypeHandler with selector 9 and this activity.
        FirebaseMessaging.getInstance()
                .getToken()
                .addOnCompleteListener(new MultiTypeHandler(9, this));


        introImageView = findViewById(R.id.intro_image_view);
        introImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        introImageView.setVisibility(View.VISIBLE);
        introImageView.setImageDrawable(getResources().getDrawable(R.drawable.intro));


        // Skips the network check when the activity is already being torn down.
        if (!isDestroyed() && !isFinishing()) {

            Prefs.getString(IntroActivity.this,"IntroImageURL","");

            ApiClient.getInstance().post("A", "96Soz96Te1vK3ZSYWdsEHZVmCmzDerJBZt9Mk6oLIEg=")
                    .enqueue(new IntroCheckCallback(this));


        }

        // Runs before firstInstall and returnUrl are assigned below; the requests it may enqueue
        // complete asynchronously.
        checkPermissions();

        String introInstalled = Prefs.getString(this, "isFirstInstall", "-1");

        // On a first launch the default "-1" comes back, so firstInstall becomes true and "1" is
        // stored; on later launches "1" is read and firstInstall stays false.
        if (introInstalled.equals("") || introInstalled.equals("-1")) {
            firstInstall = true;

            Prefs.putString(this,"isFirstInstall","1");// Marker that app already installed
        }

        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {

                Bundle extras = this.getIntent().getExtras();

                // containsKey confirms the key exists, but its mapped value may still be null.
                if(extras.containsKey("returnUrl")) {
                    returnUrl = extras.getString("returnUrl");
                    Log.e("====>","introActivity introReturnUrl" + returnUrl);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        Log.e("====>","onDestroy");
        // Dismissed before super.onDestroy so the dialog window is not left attached to a
        // destroyed activity.
        if(permissionDialog != null &&  permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array, as when the request is interrupted, leads to no action at
        // all.
        if (requestCode == 1000 && grantResults.length >= 1) {

            // The first denied entry decides the outcome and returns; only when every entry is
            // granted does the loop fall through to fetchIntroData.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    Log.e("====>","result not Granted "+grantResult );
                    String permission = permissions[0];
                    // Notification permission has no rationale before API 33
                    boolean showRationale = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || !TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, permission))
                            && ActivityCompat.shouldShowRequestPermissionRationale(IntroActivity.this, permission);
                    // Without a rationale the snackbar listener gets mode 2, with one it gets mode
                    // 1; in both branches an already granted READ_PHONE_STATE skips the snackbar
                    // and loads the data despite the other denial.
                    if (!showRationale) {
                        if (ContextCompat.checkSelfPermission(IntroActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content));
                            snackbar.setAction(new IntroPermissionListener(this,2));
                            // Allows up to four lines so a long permission message is not cut
                            // short.
                            TextView textView = snackbar.view.findViewById(com.google.android.material.R.id.snackbar_text);
                            textView.setMaxLines(4);
                            snackbar.show();

                        } else {

                            fetchIntroData();

                        }
                        return;
                    } else {
                        if (ContextCompat.checkSelfPermission(IntroActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content));
                            snackbar.setAction(new IntroPermissionListener(this,1));
                            TextView textView = snackbar.view.findViewById(com.google.android.material.R.id.snackbar_text);
                            textView.setMaxLines(4);
                            snackbar.show();
                        } else {
                            fetchIntroData();
                        }

                        return;
                    }
                }
            }
            // Reached only when every result is granted.
            fetchIntroData();
        }
    }

    //Permission check
    public void checkPermissions() {

        // Only READ_PHONE_STATE decides the branch: the first two branches both load the data
        // whenever it is granted, whatever the storage state.
        int readphone_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int readexternal_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int notify_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);

        if (readphone_permission == PackageManager.PERMISSION_GRANTED && readexternal_permission == PackageManager.PERMISSION_GRANTED) {
            fetchIntroData();
        } else if (readphone_permission == PackageManager.PERMISSION_GRANTED && readexternal_permission != PackageManager.PERMISSION_GRANTED) {
            fetchIntroData();
        }  else {
            // Not cancelable, so the dialog can only be left through the IntroPermissionListener
            // in mode 0.
            permissionDialog = new AgreementDialog(IntroActivity.this, R.style.DialogThemeStyle, 1);
            permissionDialog.listener = new IntroPermissionListener(this,0);
            permissionDialog.setCancelable(false);
            permissionDialog.show();
        }
    }

    public void fetchIntroData() {
        // Same arguments as the POST in onCreate but sent as GET; the response is handled by
        // IntroVersionCallback with this activity.
        ApiClient.getInstance().get("A", "96Soz96Te1vK3ZSYWdsEHZVmCmzDerJBZt9Mk6oLIEg=")
                .enqueue(new IntroVersionCallback(this));
    }

    /**
     * Writes a PNG, which is lossless so the quality of 100 has no effect, to
     * app_imageDir/imageName inside private app storage; the name goes to Prefs after the try
     * block whether or not the write threw.
     */
    public void saveIntroImage(Bitmap bitmapImage, String imageName) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // path to /data/data/<package>/app_imageDir
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, imageName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file stream even when compress throws.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Prefs.putString(IntroActivity.this,"IntroImageName",imageName);
        directory.getAbsolutePath();
    }

}
