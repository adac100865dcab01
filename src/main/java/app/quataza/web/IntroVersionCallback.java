/*
 * Retrofit callback for the version check, which decides whether the intro moves on. On success it
 * compares the installed version code with the server's VERSION string. A newer server version
 * shows an update dialog that cannot be cancelled; otherwise it starts MainActivity with the
 * install and deep-link extras and finishes the intro. On failure it records a code and an
 * exception named checkVersion with the crash reporter. It then shows a close-only dialog when
 * retryLimit is 0, or otherwise a dialog with retry and close buttons; through
 * IntroDialogListener, retry decrements retryLimit and fetches again.
 */
package app.quataza.web;

import android.app.AlertDialog;
import android.content.Intent;

import com.dravivia.quataza.IntroActivity;
import com.dravivia.quataza.MainActivity;
import com.dravivia.quataza.network.response.VersionResponse;

import crash.CrashReporter;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import app.util.AppHelper;

public final class IntroVersionCallback implements Callback {

    public final IntroActivity activity;

    public IntroVersionCallback(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call requestInfo, Response result) {
        IntroActivity activity = this.activity;
        int currentVersion = AppHelper.getVersionCode(activity.getApplicationContext());
        int recentVersion = 0;
        // A null body, null data or a non-numeric VERSION leaves recentVersion at 0. Installed
        // version codes are positive, so the app then moves on. Example: VERSION "57" with 56
        // installed shows the update dialog, while "abc" moves on.
        try {
            VersionResponse response = (VersionResponse)result.body();
            recentVersion = Integer.parseInt(response.data.VERSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (currentVersion < recentVersion) {
            // Once the user has left the intro, no dialog can be shown on it.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // The dialog cannot be cancelled, so its only exit is the update button, which opens
            // the store listing and finishes the intro.
            new AlertDialog.Builder(activity)
                    .setTitle("새로운 버전")
                    .setMessage("새로운 업데이트가 존재합니다.")
                    .setPositiveButton("업데이트", new IntroDialogListener(this, 0))
                    .setCancelable(false)
                    .show();
        } else {
            int flag = IntroActivity.UNSET;
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("isFirstInstall", activity.firstInstall);
            intent.putExtra("loadImage", 0);
            String deepLinkUrl = activity.returnUrl;
            // An empty returnUrl is not forwarded, but a null one is, because "".equals(null) is
            // false.
            if (!"".equals(deepLinkUrl)) {
                intent.putExtra("returnUrl", deepLinkUrl);
            }
            activity.startActivity(intent);
            // Passing zero for both animations makes the switch from intro to main happen without
            // a transition.
            activity.overridePendingTransition(0, 0);
            // Finishing takes the intro off the back stack, so back from main does not return to
            // it.
            activity.finish();
        }
    }

    @Override
    public final void onFailure(Call requestInfo, Throwable throwable) {

        // retryLimit counts the retries left. Example: starting at 3, failures that are each
        // followed by a retry click show retry labels 3, 2 and 1, then the close-only dialog once
        // it reaches 0.
        if (activity.retryLimit == 0) {
            CrashReporter.getInstance().log("code=1");
            try {
                // Throwing and catching at once gives recordException a filled stack trace; the
                // code=1 or code=2 log line tells the two branches apart.
                throw new Exception("checkVersion");
            } catch (Exception exception) {
                exception.printStackTrace();
                CrashReporter.getInstance().recordException(exception);
                // A dialog cannot be shown on an activity that is finishing or destroyed, so the
                // failure is only recorded.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle("연결")
                        .setMessage("서버와의 통신이 원활하지 않습니다.\n네트워크 연결 상태 확인 또는 잠시 후 앱을 다시 접속해 주세요.")
                        .setNegativeButton("앱 종료", new IntroDialogListener(this, 1))
                        .setCancelable(false)
                        .show();
            }
        } else {
            CrashReporter.getInstance().log("code=2");
            try {
                throw new Exception("checkVersion");
            } catch (Exception exception) {
                exception.printStackTrace();
                CrashReporter.getInstance().recordException(exception);
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle("연결")
                        .setMessage("서버와의 통신이 원활하지 않습니다.\n잠시 후 다시 접속해 주시거나, 재시도 버튼을 눌러주세요.")
                        .setPositiveButton("재시도(" + activity.retryLimit + ")", new IntroDialogListener(this, 2))
                        .setNegativeButton("앱 종료", new IntroDialogListener(this, 3))
                        .setCancelable(false)
                        .show();
            }
        }
    }
}
