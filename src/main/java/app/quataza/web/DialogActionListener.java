/*
 * Runs one of several actions on a dialog button click, picked by the action code; host must be a
 * MainActivity for codes 0 to 2 and an IntroCheckCallback for any other code, or the cast fails.
 */
package app.quataza.web;

import android.content.DialogInterface;

import com.dravivia.quataza.MainActivity;

import app.util.AppHelper;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object host;

    public DialogActionListener(int action, Object host) {
        this.action = action;
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {

            case 0:
                dialogInterface.dismiss();
                ((MainActivity) host).finish();
                break;
            // Finishes, moves the task to the back and then kills the process, so nothing after
            // killProcess runs.
            case 1:
                dialogInterface.dismiss();
                final MainActivity activity = (MainActivity) host;
                activity.finish();
                activity.moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                break;

            case 2:
                final MainActivity mainActivity = (MainActivity) host;
                // Loads the path sp/apptool, appended to the base URL, in the main WebView and
                // then closes the dialog.
                String url = AppHelper.getBaseUrl().concat("sp/apptool");
                mainActivity.webView.loadUrl(url);
                dialogInterface.dismiss();
                break;

            default:
                dialogInterface.dismiss();
                ((IntroCheckCallback) host).activity.finish();

                break;

        }
    }
}
