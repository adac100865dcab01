/*
 * Bound to one popup dialog. The dialog is dismissed before its WebView is destroyed, so the
 * closed window leaves the screen first.
 */
package app.quataza.web;

import android.app.Dialog;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of a popup window: the page's window.close() hides the popup dialog and destroys
 * its WebView.
 */
public final class CloseWindowChromeClient extends WebChromeClient {
    public final Dialog dialog;

    public CloseWindowChromeClient(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCloseWindow(WebView window) {
        Log.e(CloseWindowChromeClient.class.getName(), "onCloseWindow");
        dialog.dismiss();
        window.destroy();
    }
}
