/*
 * Retrofit callback for the device-info request; both outcomes first call
 * MainActivity.registerDevice, then check the reply. A missing body or a missing result code shows
 * a dialog that can't be dismissed and whose only button closes the activity; a failed call shows
 * one that restarts from the intro screen.
 */
package app.quataza.web;

import android.app.AlertDialog;
import android.util.Log;

import com.dravivia.quataza.MainActivity;
import com.dravivia.quataza.network.response.PhoneInfoResponse;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PhoneInfoCallback implements Callback {
    public final MainActivity activity;

    public PhoneInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call call, Response response) {
        okhttp3.Response rawResponse = response.raw();
        rawResponse.toString();

        MainActivity activity = this.activity;

        // Called before the body is looked at, so it runs for any HTTP reply, error statuses
        // included, whose body Retrofit leaves null.
        MainActivity.registerDevice(activity);

        Object body = response.body();
        if (body == null) {
            // 디바이스 정보 가져오기 실패
            if (activity.isFinishing()) {
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle("알림")
                    .setMessage("정보가 잘못되어 앱을 종료합니다. 잠시 후 다시 시도해 주세요.")
                    .setPositiveButton("앱 종료", new ExitDialogListener(this, 0))
                    .setCancelable(false)
                    .show();
            return;
        }

        body.toString();

        // The cast expects the call to be declared with PhoneInfoResponse as its body type; any
        // other type fails here.
        PhoneInfoResponse phoneInfoResponse = (PhoneInfoResponse) body;
        PhoneInfoResponse.DATA data = phoneInfoResponse.data;

        Objects.toString(data);

        // Closing the raw body is tried, and any exception is only printed, so the checks below
        // still run.
        try {
            rawResponse.body().close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A reply with no data block ends quietly, with no dialog.
        if (data == null) {
            return;
        }

        if (data.RESCODE == null) {
            // 디바이스 정보 가져오기 실패
            if (activity.isFinishing()) {
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle("알림")
                    .setMessage("정보가 잘못되어 앱을 종료합니다. 잠시 후 다시 시도해 주세요.")
                    .setPositiveButton("앱 종료", new ExitDialogListener(this, 1))
                    .setCancelable(false)
                    .show();
            return;
        }

        // A result code of 0 and any other code are only logged; neither changes the app's state.
        if (data.RESCODE.equals("0")) {
            Log.e(activity.tag, "resCode=0");
        } else {
            Log.e(activity.tag, "resCode=1");
        }
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        MainActivity activity = this.activity;

        // Device registration also runs when the call fails outright, before the error dialog.
        MainActivity.registerDevice(activity);

        error.getLocalizedMessage();

        // 디바이스 정보 가져오기 실패
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("디바이스 정보")
                .setMessage("디바이스 정보를 가져올 수 없습니다.")
                .setPositiveButton("확인", new ExitDialogListener(this, 2))
                .setCancelable(false)
                .show();
    }
}
