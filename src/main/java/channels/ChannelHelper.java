/*
 * Static helpers over NotificationManager, all keyed by DEFAULT_CHANNEL_ID. findDefaultChannel
 * returns null until that channel is registered.
 */
package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import helper.ChannelRegistry;
import logging.Logger;

/** The push SDK's default notification channel. */
public final class ChannelHelper {
    public static final String TAG = Logger.tagOf(ChannelHelper.class);
    public static final String DEFAULT_CHANNEL_ID = "default_notification_channel";

    private ChannelHelper() {}

    public static NotificationChannel findDefaultChannel(NotificationManager manager) {
        return manager.getNotificationChannel(DEFAULT_CHANNEL_ID);
    }

    public static void deleteDefaultChannel(NotificationManager manager) {
        manager.deleteNotificationChannel(DEFAULT_CHANNEL_ID);
    }

    /** Counts the preparation in the registry the receiver created. */
    public static void prepareChannels() {
        // Locking on the class keeps concurrent increments from being lost.
        // ChannelRegistry.instance must already exist, or this line throws.
        synchronized (ChannelRegistry.class) {
            ChannelRegistry.instance.preparedCount++;
            Logger.debug(TAG, "Preparing the default channel, time " + ChannelRegistry.instance.preparedCount);
        }
    }

    /**
     * Only builds the channel. Once a channel with this id is registered, registering again can
     * change its name but not its importance, which the user then controls.
     */
    public static NotificationChannel createDefaultChannel(String name, int importance) {
        return new NotificationChannel(DEFAULT_CHANNEL_ID, name, importance);
    }
}
