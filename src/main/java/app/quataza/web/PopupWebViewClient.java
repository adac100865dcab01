/*
 * Only navigation is delegated. Each url check builds a fresh QuatazaWebViewClient on the owner's
 * activity, so web urls stay in the popup and other schemes start apps from that activity.
 * QuatazaWebViewClient's page-finished work never runs for popup pages.
 */
package app.quataza.web;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client of a popup window (onCreateWindow's dialog): shows the dialog once the popup's page starts,
 * and navigates as the main WebView does, so app and payment schemes opened in the popup start
 * their apps.
 */
public final class PopupWebViewClient extends WebViewClient {
    public final AppWebChromeClient owner;
    public final Dialog dialog;

    public PopupWebViewClient(AppWebChromeClient owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        dialog.show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return new QuatazaWebViewClient(owner.activity).shouldOverrideUrlLoading(view, url);
    }
}
