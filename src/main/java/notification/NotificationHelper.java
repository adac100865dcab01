/*
 * Wraps the system notification manager so that every post uses one fixed tag. To cancel a
 * notification, the same tag and id must be passed.
 */
package notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** Posts the push SDK's notifications under the tag its cancel requests use. */
public class NotificationHelper {
    public static final String NOTIFICATION_TAG = "push_notification_tag";

    public final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Posting again under this tag with the same id replaces the earlier notification.
     */
    public void notify(int id, Notification notification) {
        notificationManager.notify(NOTIFICATION_TAG, id, notification);
    }
}
