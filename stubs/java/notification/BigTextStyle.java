/*
 * Builds the platform big-text style; bigText returns void here, unlike androidx's chainable
 * setter.
 */
package notification;

import android.app.Notification;

/** Stand-in for androidx.core.app.NotificationCompat.BigTextStyle. */
public class BigTextStyle extends NotificationStyle {
    public CharSequence bigText;

    public void bigText(CharSequence text) {
        bigText = NotificationBuilder.limitCharSequenceLength(text);
    }

    @Override
    Notification.Style toPlatformStyle() {
        Notification.BigTextStyle style = new Notification.BigTextStyle().setBigContentTitle(bigContentTitle).bigText(bigText);
        if (summaryTextSet) {
            style.setSummaryText(summaryText);
        }
        return style;
    }
}
