/*
 * Both roles share one MainActivity. onSuccess can run with no link at all and then does nothing.
 * onAnswer starts a network call whose reply comes back through TaggedDispatcher on the main
 * thread.
 */
package app.quataza.web;

import android.net.Uri;

import com.dravivia.quataza.MainActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import api.ApiClient;
import app.push.TaggedDispatcher;
import app.util.AppHelper;
import links.PendingDynamicLink;

/**
 * Two roles on the main screen: the dynamic-link task's success listener, which loads the link the
 * app was opened with, and the consent dialog's answer, which sends the push setting (the answer is
 * handled by TaggedDispatcher's updateApptoolSetting role).
 */
public final class DeepLinkCallback implements OnSuccessListener {
    public final MainActivity activity;

    public DeepLinkCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // null: the app was opened without a dynamic link
        if (result == null) {
            return;
        }
        // The listener is raw, so the result must be a PendingDynamicLink or this cast throws.
        Uri link = ((PendingDynamicLink) result).getLink();
        if (link != null) {
            MainActivity.loadSafeUrl(activity.webView, link.toString());
        }
    }

    public void onAnswer(Boolean agreed) {
        // agreed is unboxed here, so it must not be null. The same "Y" or "N" goes to both the day
        // and the night push setting.
        String answer = agreed ? "Y" : "N";
        ApiClient.getInstance()
                .updateApptoolSetting(AppHelper.getDeviceId(activity).concat("A"), answer, answer)
                .enqueue(new TaggedDispatcher(17, this));
    }
}
