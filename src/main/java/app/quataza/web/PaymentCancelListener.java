/*
 * Handles dialog buttons during payment in MainActivity. Mode 0 loads a fixed payment-app download
 * page in the activity's WebView and then finishes the activity. Any other mode shows a
 * payment-cancelled toast and finishes. Both paths cast owner.target to MainActivity, so the
 * client's target must be one, or the cast throws.
 */
package app.quataza.web;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.dravivia.quataza.MainActivity;

public final class PaymentCancelListener implements DialogInterface.OnClickListener {
    public final QuatazaWebViewClient owner;
    public final int mode;

    public PaymentCancelListener(QuatazaWebViewClient owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                MainActivity mainActivity = (MainActivity)owner.target;
                mainActivity.webView.loadUrl("https://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
                mainActivity.finish();
                break;
            default:
                Activity activity = (MainActivity)owner.target;
                // The toast is created before finish, and it stays on screen after the activity
                // closes because the system displays it.
                Toast.makeText(activity, "(-1)결제를 취소 하셨습니다.", Toast.LENGTH_SHORT).show();
                activity.finish();
        }
    }
}
