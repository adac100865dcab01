package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.core.app.NotificationCompat.Builder: collects what the callers set (public
 * fields, setters, and the base {@link #notification} whose icon, ticker, defaults and delete intent
 * they assign) and builds a platform {@link Notification} from it.
 */
public class NotificationBuilder {
    /** Longest text kept by {@link #limitCharSequenceLength}. */
    private static final int MAX_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    /**
     * Assigned directly, so unlike androidx's setContentTitle this text is not cut to 5120
     * characters; the same holds for contentText and subText.
     */
    public CharSequence contentTitle;
    public CharSequence contentText;
    public CharSequence subText;
    public int priority;
    public PendingIntent contentIntent;
    public int color;
    public String category;
    private Bitmap largeIcon;
    private Uri sound;
    private boolean autoCancel;
    private NotificationStyle style;
    private int visibility;
    private int number;
    private final List<Notification.Action> actions = new ArrayList<>();

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Cuts text longer than 5120 characters; null stays null. */
    public static CharSequence limitCharSequenceLength(CharSequence text) {
        if (text != null && text.length() > MAX_LENGTH) {
            return text.subSequence(0, MAX_LENGTH);
        }
        return text;
    }

    public void setLargeIcon(Bitmap icon) {
        largeIcon = icon;
    }

    public void setSound(Uri uri) {
        sound = uri;
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public void setStyle(NotificationStyle style) {
        this.style = style;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void addAction(int icon, CharSequence title, PendingIntent intent) {
        actions.add(new Notification.Action.Builder(icon, limitCharSequenceLength(title), intent).build());
    }

    public Notification build() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        // Only the base notification's icon, ticker, defaults and delete intent reach the platform
        // builder; androidx also carries over its other fields, such as its flags, vibration
        // pattern and light settings.
        builder.setSmallIcon(notification.icon)
                .setTicker(notification.tickerText)
                .setDefaults(notification.defaults)
                .setDeleteIntent(notification.deleteIntent)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSubText(subText)
                .setPriority(priority)
                .setContentIntent(contentIntent)
                .setColor(color)
                .setCategory(category)
                .setLargeIcon(largeIcon)
                .setSound(sound)
                .setAutoCancel(autoCancel)
                .setVisibility(visibility)
                .setNumber(number);
        for (Notification.Action action : actions) {
            builder.addAction(action);
        }
        if (style != null) {
            builder.setStyle(style.toPlatformStyle());
        }
        return builder.build();
    }
}
