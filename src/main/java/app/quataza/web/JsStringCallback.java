/*
 * Receives the value from a WebView script evaluation and casts it to String; a value that is not
 * a String throws ClassCastException.
 */
package app.quataza.web;

import android.webkit.ValueCallback;

public final class JsStringCallback implements ValueCallback {

    @Override
    public final void onReceiveValue(Object o) {
        String value = (String)o;
    }

}
