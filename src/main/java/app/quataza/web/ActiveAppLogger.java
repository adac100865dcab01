/*
 * The value arrives on the UI thread as the script's result encoded as JSON. A string comes back
 * quoted, and no return value comes back as "null". The value is only logged, at error level.
 */
package app.quataza.web;

import android.util.Log;
import android.webkit.ValueCallback;

import com.dravivia.quataza.MainActivity;

/**
 * Receives the page's answer to the resume call "Common.activeQuatazaApp()" and logs it.
 */
public final class ActiveAppLogger implements ValueCallback<String> {
    public final MainActivity activity;

    public ActiveAppLogger(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(String value) {
        Log.e(activity.tag, "activeQuatazaApp : " + value);
    }
}
