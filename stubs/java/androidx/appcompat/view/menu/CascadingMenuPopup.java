package androidx.appcompat.view.menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Stands in for appcompat's cascading menu popup: the menus it shows, in cascade order, and the
 * handler that times submenu hand-overs.
 */
public class CascadingMenuPopup {
    public final Handler subMenuHoverHandler = new Handler(Looper.getMainLooper());
    public final ArrayList<CascadingMenuInfo> showingMenus = new ArrayList<>();

    /** Stands in for one entry of the popup: the menu it shows. */
    public static class CascadingMenuInfo {
        public final MenuBuilder menu;

        public CascadingMenuInfo(MenuBuilder menu) {
            this.menu = menu;
        }
    }
}
