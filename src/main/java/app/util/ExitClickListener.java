/*
 * Dialog button listener that closes the app: action 0 finishes the Activity's affinity group and
 * dismisses the dialog, and any other action finishes MainActivity, moves its task back and kills
 * the process.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.dravivia.quataza.MainActivity;

public final class ExitClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final Context context;

    public ExitClickListener(Context context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The context is cast inside each branch, so action 0 needs an Activity and any other
        // action needs a MainActivity, else a ClassCastException is thrown.
        switch (this.action)
        {
            case 0:
                ((Activity) this.context).finishAffinity();
                dialog.dismiss();
                break;
            default:
                int flag = MainActivity.defaultFlag;
                ((MainActivity) this.context).finish();
                ((MainActivity) this.context).moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
