// Stands in for androidx.core.view.WindowInsetsControllerCompat's API 26 implementation; for the
// status bar it works like the API 21 one.
package insets;

import android.view.Window;

public class InsetsControllerApi26 extends InsetsControllerApi21 {

    public InsetsControllerApi26(Window window) {
        super(window);
    }
}
