package notification;

import android.app.Notification;
import android.graphics.Bitmap;

import androidx.core.graphics.drawable.IconCompat;

/** Stand-in for androidx.core.app.NotificationCompat.BigPictureStyle. */
public class BigPictureStyle extends NotificationStyle {
    public IconCompat picture;
    private Bitmap bigLargeIcon;
    private boolean bigLargeIconSet;

    /** The plain-push code's form of the empty style; the argument carries nothing. */
    public BigPictureStyle(int unused) {
    }

    public BigPictureStyle() {
    }

    /** The large icon of the expanded form; null hides it there. */
    public void bigLargeIcon(Bitmap icon) {
        bigLargeIcon = icon;
        bigLargeIconSet = true;
    }

    @Override
    Notification.Style toPlatformStyle() {
        Notification.BigPictureStyle style = new Notification.BigPictureStyle().setBigContentTitle(bigContentTitle);
        if (picture != null) {
            style.bigPicture(picture.bitmap);
        }
        if (bigLargeIconSet) {
            style.bigLargeIcon(bigLargeIcon);
        }
        if (summaryTextSet) {
            style.setSummaryText(summaryText);
        }
        return style;
    }
}
