/*
 * Button handler for the device-info dialogs: codes 0 and 1 close the main activity, and any other
 * code starts IntroActivity before closing it.
 */
package app.quataza.web;

import android.content.DialogInterface;
import android.content.Intent;

import com.dravivia.quataza.IntroActivity;
import com.dravivia.quataza.MainActivity;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final PhoneInfoCallback owner;

    public ExitDialogListener(PhoneInfoCallback owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {

            case 0:
                owner.activity.finish();
                break;
            case 1:
                owner.activity.finish();
                break;
            default:
                MainActivity activity = owner.activity;
                // The intro screen is started before finish, so the app goes from the main
                // activity straight back to the intro activity.
                Intent intent = new Intent(activity, IntroActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
        }
    }
}
