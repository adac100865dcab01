/*
 * Runnable posted to the checker's WebView that sends the install check result back to the page.
 * Mode 0 calls the page's installed callback, and any other mode calls its not-yet callback.
 */
package app.quataza.web;

public final class TossAppCallback implements Runnable {

    public final int mode;
    public final TossAppInstallChecker checker;

    public TossAppCallback(TossAppInstallChecker checker, int mode) {
        this.mode = mode;
        this.checker = checker;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Loading a javascript: URL runs the script in the current page without navigating
                // away from it.
                checker.webView.loadUrl("javascript:callbackOnTossAppInstalled()");
                break;
            default:
                checker.webView.loadUrl("javascript:callbackOnTossAppNotYet()");
        }
    }
}
