// Stand-in for androidx.core ViewCompat's laid-out check.
package view;

import android.view.View;

public final class ViewCompatUtil {
    private ViewCompatUtil() {}

    public static boolean isLaidOut(View view) {
        // Always asks the platform, unlike ViewCompat, which checks for a nonzero width and height
        // below API 19.
        return view.isLaidOut();
    }
}
