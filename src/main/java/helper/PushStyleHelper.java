/*
 * Copies the expanded-view title and the summary line from a push's extras onto a notification
 * style.
 */
package helper;

import android.os.Bundle;

import logging.Logger;
import notification.NotificationStyle;

/** Texts of the push SDK's expanded notification styles. */
public final class PushStyleHelper {
    public static final String TAG = Logger.tagOf(PushStyleHelper.class);

    private PushStyleHelper() {}

    /** The expanded title is b_title and the text under the picture is b_body. */
    public static void setStyleTexts(NotificationStyle style, Bundle extras) {
        // The containsKey checks keep the style's current text when a key is absent. A key that is
        // present but maps to null, or to a value that is not a string, passes null.
        if (extras.containsKey("b_title")) {
            style.setBigContentTitle(extras.getString("b_title"));
        }
        if (extras.containsKey("b_body")) {
            style.setSummaryText(extras.getString("b_body"));
        }
    }
}
