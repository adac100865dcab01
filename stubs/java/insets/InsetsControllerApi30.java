// Stands in for androidx.core.view.WindowInsetsControllerCompat's API 30 implementation: the light
// status bar is set through the platform WindowInsetsController.
package insets;

import android.view.Window;
import android.view.WindowInsetsController;

public class InsetsControllerApi30 extends InsetsControllerApi21 {

    public InsetsControllerApi30(Window window) {
        super(window);
    }

    @Override
    public void apply() {
        int light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        window.getInsetsController().setSystemBarsAppearance(light, light);
    }
}
