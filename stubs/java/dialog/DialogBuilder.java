package dialog;

import android.app.AlertDialog;
import android.content.Context;

import alert.DialogParams;

/**
 * Stands in for appcompat's AlertDialog.Builder: the caller fills params, create() builds the
 * dialog from them (the button is the positive one).
 */
public final class DialogBuilder {
    public final DialogParams params;

    public DialogBuilder(Context context) {
        this.params = new DialogParams(context);
    }

    public AlertDialog create() {
        // Builds the platform android.app.AlertDialog, not appcompat's AlertDialog, which the real
        // builder returns.
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context)
                .setMessage(params.message)
                .setCancelable(params.cancelable);
        if (params.buttonText != null) {
            builder.setPositiveButton(params.buttonText, params.buttonListener);
        }
        return builder.create();
    }
}
