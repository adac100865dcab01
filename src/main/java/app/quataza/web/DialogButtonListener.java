/*
 * Handles clicks on AgreementDialog. Mode 0 answers TRUE and any other mode answers FALSE to the
 * dialog's listener, cast to DeepLinkCallback, and then dismisses the dialog.
 */
package app.quataza.web;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    public final int mode;
    public final AgreementDialog dialog;

    public DialogButtonListener(AgreementDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                AgreementDialog dialog = this.dialog;
                ((DeepLinkCallback) dialog.listener).onAnswer(Boolean.TRUE);
                dialog.dismiss();
                break;
            default:
                dialog = this.dialog;
                ((DeepLinkCallback) dialog.listener).onAnswer(Boolean.FALSE);
                dialog.dismiss();
        }

    }

}
