// Stands in for com.google.firebase.messaging.RemoteMessage: one push as the device's push service
// delivers it, read from the delivered intent's extras. Keys starting with "google." or "gcm." and
// "from" belong to the push service; every other String extra is a data entry. The notification
// part is "gcm.notification.title" / "gcm.notification.body".
package com.google.firebase.messaging;

import android.os.Bundle;

import collection.CompactMap;

public final class RemoteMessage {

    public static final String EXTRA_TITLE = "gcm.notification.title";
    public static final String EXTRA_BODY = "gcm.notification.body";

    private final CompactMap data = new CompactMap();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")) {
                data.put(key, (String) value);
            }
        }
        String title = extras.getString(EXTRA_TITLE);
        String body = extras.getString(EXTRA_BODY);
        notification = title == null && body == null ? null : new Notification(title, body);
    }

    public CompactMap getData() {
        return data;
    }

    /** The notification part, or null when the push has none. */
    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {

        /**
         * Title and body are plain fields here; the real Notification exposes them through
         * getTitle and getBody.
         */
        public final String title;
        public final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }
    }
}
