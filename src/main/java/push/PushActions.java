/*
 * Builds one notification action button from numbered push extras. Each field of button n is read
 * from its key with "_n" appended and copied into a fresh bundle alongside all of the push's
 * extras. That bundle is wrapped in a broadcast pending intent addressed to the receiver.
 */
package push;

import android.content.Context;
import android.os.Bundle;

import logging.Logger;
import notification.NotificationBuilder;
import strings.StringUtils;

/**
 * Action buttons of a push. Button n is described by the keys "pa_type_tp_n" (pa_uri, pa_open or
 * pa_none), "pa_id_n", "pa_title_n", "pa_uri_n" and "pa_use_webview_n".
 */
public final class PushActions {
    public static final String TAG = Logger.tagOf(PushActions.class);

    private PushActions() {}

    public static String getActionValue(int n, Bundle extras, String key) {
        // For example, n = 2 with key "pa_title" reads "pa_title_2", and an absent key gives null.
        return extras.getString(key + "_" + n);
    }

    /** Adds button n; a tap comes back to the receiver as PUSH_ACTION_CLICKED. */
    public static void addAction(Context context, NotificationBuilder builder, Bundle extras, int n) {
        // Working on a copy means the push_action_* keys never land in the push's own extras.
        Bundle actionExtras = new Bundle(extras);
        actionExtras.putString("push_action_type", getActionValue(n, extras, "pa_type_tp"));
        actionExtras.putString("push_action_id", getActionValue(n, extras, "pa_id"));
        String uri = getActionValue(n, extras, "pa_uri");
        // An empty uri is left out, so neither uri key is set for it.
        if (!StringUtils.isNullOrEmpty(uri)) {
            actionExtras.putString("push_action_uri", uri);
            actionExtras.putString("url_link", uri);
        }
        String useWebView = getActionValue(n, extras, "pa_use_webview");
        // Only null is skipped here, so an empty string is still passed on.
        if (useWebView != null) {
            actionExtras.putString("push_action_use_webview", useWebView);
        }
        // createPendingIntent derives "nid" from the same n, title and body as the push itself, so
        // a tap on this button can cancel the notification.
        builder.addAction(0, getActionValue(n, extras, "pa_title"),
                PushUtils.createPendingIntent(context, "io.zalvitra.action.PUSH_ACTION_CLICKED", actionExtras));
    }
}
