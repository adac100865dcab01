/*
 * Settles a WebView JavaScript alert or confirm dialog from a button click. Modes 0 and 2 cancel
 * the JsResult; mode 1, mode 3 and any other value confirm it; each logs which dialog and button
 * was pressed. The JsResult must receive exactly one cancel or confirm, or the page's script stays
 * blocked waiting.
 */
package app.quataza.web;

import android.content.DialogInterface;
import android.util.Log;
import android.webkit.JsResult;

public final class JsDialogClickListener implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int mode;

    /*
        0 = Alert 취소
        1 = Alert 확인
        2 = Confirm 취소
        3 = Confirm 확인
     */
    public JsDialogClickListener(JsResult result, int mode) {
        this.mode = mode;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0:
                Log.e("onJsAlert", "onClickNegativeButton");
                result.cancel();
                // Returning right away keeps each click to a single result call.
                return;
            case 1:
                Log.e("onJsAlert", "onClickPositiveButton");
                result.confirm();
                return;
            case 2:
                Log.e("onJsConfirm", "onClickNegativeButton");
                result.cancel();
                return;
            default:
                // Reached for mode 3 and for any value not listed.
                Log.e("onJsConfirm", "onClickPositiveButton");
                result.confirm();
        }
    }
}
