package app.quataza.web;

import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client of a popup window (onCreateWindow's dialog): navigates as the main WebView does, so app
 * and payment schemes opened in the popup start their apps.
 */
public final class PopupWebViewClient extends WebViewClient {
    public final AppWebChromeClient owner;
    public final Dialog dialog;

    public PopupWebViewClient(AppWebChromeClient owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return new QuatazaWebViewClient(owner.activity).shouldOverrideUrlLoading(view, url);
    }
}
