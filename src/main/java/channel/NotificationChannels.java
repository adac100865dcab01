/*
 * create only builds the channel object, using ID as both its id and its visible name. It takes
 * effect only once a caller registers it with NotificationManager.
 */
package channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** The app's own notification channel for plain pushes. */
public final class NotificationChannels {
    public static final String ID = "quataza_aos";

    private NotificationChannels() {}

    /** High importance, matching the high priority the app's pushes are built with. */
    public static NotificationChannel create() {
        return new NotificationChannel(ID, ID, NotificationManager.IMPORTANCE_HIGH);
    }
}
