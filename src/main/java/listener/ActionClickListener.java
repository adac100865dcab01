/*
 * Click handler that opens the system's notification settings screen for this app and then closes
 * a dialog. The host must be a Dialog, because its context gives the package name and starts the
 * activity.
 */
package listener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * PromoDialog's button (mode 3, host the dialog): opens the app's notification settings, as
 * PushBridge.openDeviceAppNotificationSetting does, and closes the dialog.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object host;

    public ActionClickListener(int mode, Object host) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // A host of any other type makes this cast throw ClassCastException.
        Dialog dialog = (Dialog) host;
        Context context = dialog.getContext();
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        // startActivity needs NEW_TASK whenever the calling context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The dialog closes only after startActivity returns. If no activity handles the action,
        // startActivity throws and the dialog stays open.
        dialog.dismiss();
    }
}
