/*
 * Handles the intent plumbing around push notifications. It computes a notification's id, wraps
 * taps into broadcasts back to the receiver class, builds the activity intent for a tap on the
 * body, cancels a tapped notification under NotificationHelper's tag, and sends broadcasts scoped
 * to the app. The "nid" stored in each pending intent is the id handlePushClick later cancels, so
 * a tap clears its notification only if that notification was posted under notificationId's
 * result.
 */
package push;

import app.service.PushSettingsHolder;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import config.NotificationConfig;
import io.zalvitra.message.R;
import io.zalvitra.message.ZalvitraFirebaseReceiver;
import logging.Logger;
import notification.NotificationHelper;
import strings.StringUtils;

import java.util.concurrent.atomic.AtomicInteger;

/** Intents and cancels around the push SDK's notifications. */
public final class PushUtils {
    public static final String TAG = Logger.tagOf(PushUtils.class);

    /** Gives each pending intent its own request code, so extras of one never replace another's. */
    private static final AtomicInteger requestCodes = new AtomicInteger((int) System.currentTimeMillis());

    private PushUtils() {}

    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses NotificationHelper's tag, because a cancel with a different tag or no tag does not
        // match a notification posted with one.
        manager.cancel(NotificationHelper.NOTIFICATION_TAG, notificationId);
    }

    /** Broadcasts the action package name + suffix to the app, with the push's extras. */
    public static void sendPushIntent(Context context, String suffix, Bundle extras) {
        // The action is the package name followed by the suffix, for example the package name plus
        // ".intent.PUSH_RECEIVED", and setPackage limits delivery to this app.
        Intent intent = new Intent(context.getPackageName() + suffix).setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }

    /** The activity a body tap opens: the configured main activity, with the push's extras. */
    public static Intent[] createClickIntents(NotificationConfig config, Context context, Bundle extras) {
        String activity = config.getStringValue(context.getString(R.string.notification_activity_name_key), null);
        // When no activity is configured, the app must declare a launcher activity, because
        // getLaunchIntentForPackage returns null otherwise.
        Intent intent = StringUtils.isNullOrEmpty(activity)
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return new Intent[] {intent};
    }

    /** A broadcast back to the receiver, carrying the extras and the notification id as "nid". */
    public static PendingIntent createPendingIntent(Context context, String action, Bundle extras) {
        // The explicit component sends the broadcast only to the receiver class, and the action
        // tells it what was tapped.
        Intent intent = new Intent(action).setClass(context, ZalvitraFirebaseReceiver.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // "nid" is put after the extras, so it overrides any "nid" the extras already carry.
        intent.putExtra("nid", notificationId(extras));
        // Every call takes a fresh request code, so FLAG_UPDATE_CURRENT never rewrites another
        // notification's pending intent. FLAG_IMMUTABLE stops whoever fires the intent from
        // changing its contents.
        return PendingIntent.getBroadcast(context, requestCodes.incrementAndGet(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** The id the receiver posts a push under: "n", else the hash of title and body, else -1. */
    static int notificationId(Bundle extras) {
        if (extras == null) {
            return -1;
        }
        if (!extras.containsKey("n")) {
            // For example, title "A" and body "B" with no "n" give "AB".hashCode(), which is 65 *
            // 31 + 66 = 2081.
            return (extras.getString("title", "") + extras.getString("body", "")).hashCode();
        }
        try {
            // A non-numeric "n" such as "abc" returns -1. So does a null value, since
            // parseInt(null) also throws NumberFormatException.
            return Integer.parseInt(extras.getString("n"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Dismisses the tapped notification; unless silent, also collapses the shade. */
    public static void handlePushClick(Context context, Intent intent, boolean silent) {
        // An intent without "nid" cancels id -1. The cancel runs whether or not silent is set.
        cancelNotification(context, intent.getIntExtra("nid", -1));
        if (!silent) {
            context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        }
    }

    /** Keeps the push's campaign for the opened log and tells the app a push arrived. */
    public static void notifyPushReceived(Context context, Bundle extras) {
        // PushSettingsHolder.instance must already be set when this runs, and the campaign is
        // stored before the broadcast is sent.
        PushSettingsHolder.instance.storeReceivedCampaign(extras);
        sendPushIntent(context, ".intent.PUSH_RECEIVED", extras);
    }
}
