/*
 * Handles clicks for the intro permission screen. Mode 0 dismisses the activity's permissionDialog
 * and requests runtime permissions, choosing the set by SDK level. Every other mode opens this
 * app's system details settings screen. Both paths use request code 1000, so the activity's
 * permission and activity-result handlers see the same code.
 */
package app.quataza.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.dravivia.quataza.IntroActivity;

import androidx.core.app.ActivityCompat;

public final class IntroPermissionListener implements View.OnClickListener {

    public final int mode;
    public final IntroActivity activity;

    /*
        mode 0 = 권한 안내 창을 닫고 권한 요청
        그 외 = 앱 상세 설정 화면으로 이동
     */
    public IntroPermissionListener(IntroActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // permissionDialog must be set by this point, or this line throws
                // NullPointerException before any request is made.
                activity.permissionDialog.dismiss();
                // From API 33, POST_NOTIFICATIONS is a runtime permission and
                // READ_EXTERNAL_STORAGE no longer grants media access, so the second entry depends
                // on the version.
                if (Build.VERSION.SDK_INT >= 33) {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.POST_NOTIFICATIONS"}, 1000);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE"}, 1000);
                }
                break;
            case 1:
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package URI points the settings screen at this app, for example "package:"
                // followed by the application id.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 1000);
                break;
            // Any value other than 0 or 1 behaves exactly like mode 1.
            default:
                Intent permissionIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                permissionIntent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(permissionIntent, 1000);
        }
    }
}
