package menu;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for a library class R8 merged and builds with a kind; ActionMenuView hands it menu
 * mode changes, and it keeps the menus handed to it, in order.
 */
public class MenuCallback {
    public final int kind;
    public final List<MenuBuilder> modeChanges = new ArrayList<>();

    public MenuCallback(int kind) {
        this.kind = kind;
    }

    public void onMenuModeChange(MenuBuilder menu) {
        modeChanges.add(menu);
    }
}
