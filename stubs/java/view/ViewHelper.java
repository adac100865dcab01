// Stand-in for androidx.core ViewCompat's per-view map (views as weak keys).
package view;

import java.util.WeakHashMap;

public final class ViewHelper {
    private ViewHelper() {}

    public static final WeakHashMap viewMap = new WeakHashMap();
}
