package notification;

import android.app.Notification;

/** Stand-in for androidx.core.app.NotificationCompat.Style: the texts every expanded style has. */
public abstract class NotificationStyle {
    public CharSequence bigContentTitle;
    public CharSequence summaryText;
    public boolean summaryTextSet;

    public void setBigContentTitle(CharSequence title) {
        bigContentTitle = NotificationBuilder.limitCharSequenceLength(title);
    }

    public void setSummaryText(CharSequence text) {
        summaryText = NotificationBuilder.limitCharSequenceLength(text);
        summaryTextSet = true;
    }

    /** The platform style {@link NotificationBuilder#build()} applies. */
    abstract Notification.Style toPlatformStyle();
}
