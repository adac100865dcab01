/*
 * Retrofit callback for the intro image request. It takes the last path segment of the returned
 * image URL as the image name and compares it with the name stored in preferences. A returning
 * user with a real stored name gets a Glide bitmap download only when the name differs; the result
 * goes through CachedBitmapTarget, which deletes the old file. A first install, an empty name or
 * the "-1" default downloads through IntroBitmapTarget instead. A failed request shows a dialog
 * only for an unknown-host error.
 */
package app.quataza.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.dravivia.quataza.IntroActivity;
import com.dravivia.quataza.network.response.IntroResponse;

import executor.MainThreadExecutor;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import loader.LoaderUtils;
import prefs.Prefs;

import java.net.UnknownHostException;

public final class IntroCheckCallback implements Callback {

    public final IntroActivity activity;

    public IntroCheckCallback(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call requestInfo, Response result) {
        Object o = result.body();
        // A missing body, which Retrofit gives for non-2xx statuses, ends here silently with no
        // dialog or retry.
        if (o == null) {
            return;
        }
        IntroResponse res = (IntroResponse) o;
        IntroResponse.DATA firstData = res.data;
        if (firstData == null) {
            return;
        }
        String url = firstData.IMAGE_URL;
        // Example: "a/b/intro.png" yields "intro.png". A URL with no '/' gives lastIndexOf -1, so
        // the whole URL becomes the name.
        String newImageName = url.substring(url.lastIndexOf('/') + 1);
        // "-1" comes back when no name has ever been saved under this key.
        String oldName = Prefs.getString(activity, "IntroImageName", "-1");
        boolean firstInstall = activity.firstInstall;
        MainThreadExecutor executor = LoaderUtils.mainThreadExecutor;

        // First installs and a missing or default stored name all fall through to the else branch.
        if (!firstInstall && !oldName.equals("") && !oldName.equals("-1")) {
            // An equal name means the saved file is current, so nothing is downloaded.
            if (!oldName.equals(newImageName)) {
                Context context = activity.getApplicationContext();
                LoaderUtils.checkNotNull(context, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                // Using the application context ties the load to the application rather than to
                // this activity's lifecycle. The null check above throws with its message if that
                // context is null.
                RequestManager requestManager = Glide.get(context).requestManagerRetriever.get(context);
                RequestBuilder requestBuilder = new RequestBuilder(requestManager.glide, requestManager, Bitmap.class, requestManager.context)
                        .apply(RequestManager.DECODE_TYPE_BITMAP).load(url);
                requestBuilder.into(new CachedBitmapTarget(this, oldName, newImageName), null, requestBuilder, executor);
            }
        } else {
            // "1" replaces the default before the download starts, so even if the download fails,
            // a later response for a user no longer flagged firstInstall compares "1" with the
            // server name and takes the CachedBitmapTarget path.
            Prefs.putString(activity, "IntroImageName", "1");
            // This load is bound to the activity itself, and Glide rejects a destroyed activity,
            // so the load is skipped once the activity is finishing or destroyed.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                RequestManager requestManager = Glide.get(activity).requestManagerRetriever.get(activity);
                RequestBuilder requestBuilder = new RequestBuilder(requestManager.glide, requestManager, Bitmap.class, requestManager.context)
                        .apply(RequestManager.DECODE_TYPE_BITMAP).load(url);
                requestBuilder.into(new IntroBitmapTarget(this, newImageName), null, requestBuilder, executor);
            }
        }
    }

    @Override
    public final void onFailure(Call requestInfo, Throwable throwable) {


        // Only UnknownHostException, such as no network or a failed DNS lookup, gets the close
        // dialog; every other failure is ignored.
        if (!activity.isFinishing() && !activity.isDestroyed() && throwable instanceof UnknownHostException) {
            try {
                AlertDialog.Builder alert_ex = new AlertDialog.Builder(activity);
                AlertDialog dialog = alert_ex.create();
                dialog.setMessage("연결이 정상적이지 않아 앱을 종료합니다. 인터넷 연결을 확인해 주세요.");
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "종료", new DialogActionListener(3, this));
                dialog.show();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
