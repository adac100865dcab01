/*
 * Must run on the UI thread, because WebView calls are only allowed there. The script's result
 * arrives later, asynchronously, in a new JsStringCallback.
 */
package app.push;

import app.quataza.web.JsStringCallback;
import app.quataza.web.PushBridge;

/**
 * Posted to the UI thread by PushBridge (kind 13): evaluates the script in the bridge's WebView.
 */
public final class JsEvalTask implements Runnable {
    public final PushBridge bridge;
    public final int kind;
    public final String script;

    public JsEvalTask(PushBridge bridge, int kind, String script) {
        this.bridge = bridge;
        this.kind = kind;
        this.script = script;
    }

    @Override
    public final void run() {
        bridge.webView.evaluateJavascript(script, new JsStringCallback());
    }
}
