/*
 * Cancels the dialog whose button was clicked, which also fires any cancel listener set on it.
 */
package app.quataza.web;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
