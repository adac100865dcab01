// Stands in for the implementation inside androidx.core.view.WindowInsetsCompat: reads the
// platform WindowInsets by inset type.
package insets;

import android.graphics.Insets;
import android.os.Build;
import android.view.WindowInsets;

import geometry.InsetValues;

public final class InsetsImpl {

    /** The platform insets; null for InsetsState.CONSUMED. */
    public final WindowInsets insets;

    public InsetsImpl(WindowInsets insets) {
        this.insets = insets;
    }

    public boolean isConsumed() {
        return insets == null || insets.isConsumed();
    }

    /**
     * typeMask uses the WindowInsetsCompat.Type bits (1 status bars, 2 navigation bars, 128
     * display cutout, ...), which are the same bits as the platform's WindowInsets.Type.
     */
    public InsetValues getInsets(int typeMask) {
        if (insets == null) {
            return new InsetValues(0, 0, 0, 0);
        }
        if (Build.VERSION.SDK_INT >= 30) {
            Insets i = insets.getInsets(typeMask);
            return new InsetValues(i.left, i.top, i.right, i.bottom);
        }
        // Before API 30 there are only system-window insets: the status bar owns the top edge,
        // the navigation bar the other three.
        boolean nav = (typeMask & 2) != 0;
        return new InsetValues(nav ? insets.getSystemWindowInsetLeft() : 0,
                (typeMask & 1) != 0 ? insets.getSystemWindowInsetTop() : 0,
                nav ? insets.getSystemWindowInsetRight() : 0,
                nav ? insets.getSystemWindowInsetBottom() : 0);
    }
}
