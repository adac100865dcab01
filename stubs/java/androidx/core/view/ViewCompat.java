// Stands in for androidx.core.view.ViewCompat (setOnApplyWindowInsetsListener).
package androidx.core.view;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import insets.InsetsListener;
import insets.InsetsState;

public final class ViewCompat {

    private ViewCompat() {
    }

    /** The listener gets the view's window insets; what it returns goes on to the children. */
    public static void setOnApplyWindowInsetsListener(View view, InsetsListener listener) {
        if (listener == null) {
            view.setOnApplyWindowInsetsListener(null);
            return;
        }
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            WindowInsets result = listener.onApplyWindowInsets(v, new InsetsState(insets)).impl.insets;
            if (result != null) {
                return result;
            }
            return Build.VERSION.SDK_INT >= 29 ? WindowInsets.CONSUMED : insets.consumeSystemWindowInsets();
        });
    }
}
