/*
 * Answers a WebView download request by passing the URL to MainActivity.downloadFile, either at
 * once or only after the storage write permission is present; the URL is always kept on the
 * activity first.
 */
package app.quataza.web;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.DownloadListener;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dravivia.quataza.MainActivity;

public final class DownloadStartListener implements DownloadListener {

    public final MainActivity activity;

    public DownloadStartListener(MainActivity activity) {
        this.activity = activity;
    }

    // 파일 다운로드시 실행
    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Stored before any check, so the URL stays on the activity even when this call only asks
        // for the permission and does not download.
        activity.pendingDownloadUrl = url;

        // From API 30 up, the download starts with no storage permission check, after the request
        // details are logged.
        if (android.os.Build.VERSION.SDK_INT >= 33 || android.os.Build.VERSION.SDK_INT >= 30) {
            Log.e("onDownloadStart", "url=" + url);
            Log.e("onDownloadStart", "userAgent=" + userAgent);
            Log.e("onDownloadStart", "contentDisposition=" + contentDisposition);
            Log.e("onDownloadStart", "mimetype=" + mimetype);
            Log.e("onDownloadStart", "contentLength=" + contentLength);
            activity.downloadFile(url);
        } else {
            // Below API 30, the download needs WRITE_EXTERNAL_STORAGE to be granted already.
            int storagePermission = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                Log.e("onDownloadStart", "url=" + url);
                Log.e("onDownloadStart", "userAgent=" + userAgent);
                Log.e("onDownloadStart", "contentDisposition=" + contentDisposition);
                Log.e("onDownloadStart", "mimetype=" + mimetype);
                Log.e("onDownloadStart", "contentLength=" + contentLength);
                activity.downloadFile(url);
            } else {
                // 권한이 없음
                if (android.os.Build.VERSION.SDK_INT < 33 && android.os.Build.VERSION.SDK_INT < 30) {
                    // Without the permission, it is requested under code 9007 and no download
                    // starts in this call.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9007);
                }
            }
        }
    }
}
