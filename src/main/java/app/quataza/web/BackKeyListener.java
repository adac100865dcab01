/*
 * Handles key events on the main WebView: back goes through the page history, and when there is no
 * history left it asks whether to leave, using ExitClickListener for yes and CancelDialogListener
 * for no.
 */
package app.quataza.web;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.dravivia.quataza.MainActivity;

import app.util.ExitClickListener;

public final class BackKeyListener implements View.OnKeyListener {

    public final MainActivity activity;
    public final WebView webView;

    public BackKeyListener(MainActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    // 웹뷰에서 백키 이벤트 처리
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {

        // Every non-down event, key-up included, is consumed here, so only ACTION_DOWN reaches the
        // switch.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:

                MainActivity mainActivity = activity;

                boolean canGoBack = this.webView.canGoBack();
                if (canGoBack) {
                    this.webView.goBack();
                } else {
                    // The dialog cannot be dismissed by back or by an outside tap, so it closes
                    // only through one of its two buttons.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity.mainActivity);
                    builder.setTitle("알림");
                    builder.setMessage("종료하시겠습니까?").setCancelable(false).setPositiveButton("네", new ExitClickListener(mainActivity, 1)).setNegativeButton("아니오", new CancelDialogListener());
                    AlertDialog alert = builder.create();
                    alert.show();
                }

                return true;
            default:
                // Keys other than back are not consumed and pass on to the view's normal handling.
                return false;
        }
    }
}
