/*
 * Static wrappers that each pass their arguments straight to one Android platform call on a
 * notification manager, a notification or action builder, or a window-insets builder. The class
 * has no fields and is abstract, so nothing is instantiated and no state is kept.
 */
package app.compat;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Insets;
import android.view.WindowInsets;

public abstract class CompatApi {
    //通知
    public static void clearNotificationDelegate(NotificationManager manager) {
        // Passing null removes any delegate set through setGmsNotificationDelegate.
        manager.setNotificationDelegate(null);
    }
    public static void setGmsNotificationDelegate(NotificationManager manager) {
        // Names the given package literal as the delegate allowed to post notifications for this
        // app.
        manager.setNotificationDelegate("com.google.android.gms");
    }

    public static void clearBubbleMetadata(Notification.Builder builder) {
        //保证不会出现气泡
        builder.setBubbleMetadata(null);
    }
    public static void disableActionContextual(Notification.Action.Builder builder){
        builder.setContextual(false);
    }

    /**
     * Controls whether the system can generate contextual actions for this notification, such
     * as Smart Reply and Smart Actions.
     */
    public static void setContextualActionsAllowed(Notification.Builder builder, boolean enable){
        builder.setAllowSystemGeneratedContextualActions(enable);
    }

    //insets
    public static WindowInsets.Builder newInsetsBuilder(){return new WindowInsets.Builder();}

    /**
     * The new builder starts from a copy of the given insets, so individual inset types can be
     * overridden before build().
     */
    public static WindowInsets.Builder newInsetsBuilderFrom(WindowInsets windowInsets){return new WindowInsets.Builder(windowInsets);}

    /**
     * Both setters change only the builder; callers must still call build() to get a WindowInsets.
     */
    public static void setBuilderSystemWindowInsets(WindowInsets.Builder builder, Insets insets){builder.setSystemWindowInsets(insets);}

    public static void setBuilderStableInsets(WindowInsets.Builder builder, Insets insets){builder.setStableInsets(insets);}
}
