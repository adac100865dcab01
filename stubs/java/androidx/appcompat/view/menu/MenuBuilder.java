package androidx.appcompat.view.menu;

import android.view.MenuItem;

/** Stands in for appcompat's MenuBuilder; the code only passes menus on and compares them. */
public class MenuBuilder {

    /** Stands in for MenuBuilder.Callback: an item is selected, the menu's mode changes. */
    public interface Callback {
        boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

        void onMenuModeChange(MenuBuilder menu);
    }
}
