// Stands in for androidx.core.app.NotificationManagerCompat (from + areNotificationsEnabled).
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {

    public final NotificationManager manager;

    private NotificationManagerCompat(Context context) {
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    /** False when the user turned the app's notifications off (or did not grant them). */
    public boolean areNotificationsEnabled() {
        // Below API 24 androidx asks app ops instead of calling this API 24 method.
        return manager.areNotificationsEnabled();
    }
}
