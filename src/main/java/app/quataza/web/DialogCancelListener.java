/*
 * mode only picks the log tag: 0 logs under "onJsAlert", and any other value logs under
 * "onJsConfirm". Cancelling a confirm makes the page's confirm() return false.
 */
package app.quataza.web;

import android.content.DialogInterface;
import android.util.Log;
import android.webkit.JsResult;

/**
 * Cancelling a JS alert (mode 0) or confirm (mode 1) dialog cancels its JsResult, so the page's
 * call returns.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int mode;
    public final JsResult result;

    public DialogCancelListener(int mode, JsResult result) {
        this.mode = mode;
        this.result = result;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Log.e(mode == 0 ? "onJsAlert" : "onJsConfirm", "onCancel");
        result.cancel();
    }
}
