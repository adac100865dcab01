// Stands in for androidx.core.view.WindowInsetsControllerCompat's implementation before API 26,
// and is the base of the newer ones. apply() gives the window a light status bar (dark icons).
package insets;

import android.view.View;
import android.view.Window;

public class InsetsControllerApi21 {

    public final Window window;

    public InsetsControllerApi21(Window window) {
        this.window = window;
    }

    public void apply() {
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
