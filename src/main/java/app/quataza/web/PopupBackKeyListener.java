/*
 * Handles only the back key. Other keys return false, which leaves them to the dialog's own
 * handling.
 */
package app.quataza.web;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebView;

/**
 * Back key in a popup window (onCreateWindow's dialog): steps back through the popup's history, and
 * with none left closes the popup.
 */
public final class PopupBackKeyListener implements DialogInterface.OnKeyListener {
    public final WebView webView;

    public PopupBackKeyListener(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Acting on the down event alone makes one press step back once. Returning true still
        // consumes the up event, so the dialog's default back handling never closes it as well.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                dialog.dismiss();
                webView.destroy();
            }
        }
        return true;
    }
}
