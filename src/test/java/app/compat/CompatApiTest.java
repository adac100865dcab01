/*
 * Runs the CompatApi helpers against real framework notification and insets classes under
 * Robolectric and checks each effect through the built objects. The notification part covers
 * setting and clearing the notification delegate, clearing bubble metadata, disallowing system
 * contextual actions and turning off an action's contextual flag. The insets part covers building
 * insets from scratch and copying built WindowInsets into a new builder.
 */
package app.compat;

import static org.junit.Assert.*;

import android.app.*;
import android.graphics.Insets;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notification and insets helpers on the real framework builders. */
@RunWith(RobolectricTestRunner.class)
public class CompatApiTest {

    @Test
    public void helpersSetDelegateFlagsAndInsets() {
        Application context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        CompatApi.setGmsNotificationDelegate(manager);
        assertEquals("com.google.android.gms", manager.getNotificationDelegate());
        CompatApi.clearNotificationDelegate(manager);
        // After clearing, the delegate reads back as null.
        assertNull(manager.getNotificationDelegate());

        Notification.Builder builder = new Notification.Builder(context, "c")
                .setBubbleMetadata(new Notification.BubbleMetadata.Builder("s").build());
        CompatApi.clearBubbleMetadata(builder);
        CompatApi.setContextualActionsAllowed(builder, false);
        Notification.Action.Builder action = new Notification.Action.Builder(null, "a", null).setContextual(true);
        // The action was built with contextual set to true, so reading false after build shows the
        // helper changed it.
        CompatApi.disableActionContextual(action);
        Notification n = builder.addAction(action.build()).build();
        assertNull(n.getBubbleMetadata());
        assertFalse(n.getAllowSystemGeneratedContextualActions());
        assertFalse(n.actions[0].isContextual());

        WindowInsets.Builder insets = CompatApi.newInsetsBuilder();
        CompatApi.setBuilderSystemWindowInsets(insets, Insets.of(0, 24, 0, 48));
        CompatApi.setBuilderStableInsets(insets, Insets.of(0, 9, 0, 0));
        // Rebuilding from the built insets shows that the copy keeps both values: bottom 48 from
        // Insets.of(0, 24, 0, 48) and stable top 9.
        WindowInsets built = CompatApi.newInsetsBuilderFrom(insets.build()).build();
        assertEquals(48, built.getSystemWindowInsetBottom());
        assertEquals(9, built.getStableInsetTop());
    }
}
