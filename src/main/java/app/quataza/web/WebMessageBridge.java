/*
 * postMessage runs on the WebView's JavaScript bridge thread, not on the UI thread. It parses the
 * message as JSON, and only the "windowopen" command acts. A message that is not JSON, or lacks
 * COMMAND or URL, throws inside the try and is only printed. Any other command is ignored.
 */
package app.quataza.web;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.dravivia.quataza.MainActivity;
import com.dravivia.quataza.WebViewPopUpActivity;

import org.json.JSONObject;

/**
 * The main WebView's "callapp" bridge. COMMAND "windowopen" opens the page at "URL" in
 * WebViewPopUpActivity, whose own bridge closes it on "windowclose".
 */
public final class WebMessageBridge {
    public final MainActivity activity;

    public WebMessageBridge(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void postMessage(String data) {
        try {
            JSONObject message = new JSONObject(data);
            if (message.getString("COMMAND").equals("windowopen")) {
                Intent intent = new Intent(activity, WebViewPopUpActivity.class);
                intent.putExtra("URL", message.getString("URL"));
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
