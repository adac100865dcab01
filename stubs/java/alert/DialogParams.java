package alert;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stands in for appcompat's AlertController.AlertParams: what a dialog builder was given.
 */
public final class DialogParams {
    public final Context context;
    public CharSequence message;
    public boolean cancelable = true;
    public CharSequence buttonText;
    public DialogInterface.OnClickListener buttonListener;

    public DialogParams(Context context) {
        this.context = context;
    }
}
