/*
 * JavaScript bridge for the pop-up WebView. postMessage parses its argument as JSON and closes the
 * activity when COMMAND equals "windowclose".
 */
package app.quataza.web;

import android.webkit.JavascriptInterface;

import com.dravivia.quataza.WebViewPopUpActivity;

import org.json.JSONObject;

public final class PopUpMessageBridge {
    public final WebViewPopUpActivity activity;

    public PopUpMessageBridge(WebViewPopUpActivity activity) {
        this.activity = activity;
    }

    /**
     * The page calls this on a WebView background thread. Bad JSON or a missing COMMAND key throws
     * JSONException, which is logged and ignored.
     */
    @JavascriptInterface
    public void postMessage(String data) {
        try {
            if (new JSONObject(data).getString("COMMAND").equals("windowclose")) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
