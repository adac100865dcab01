package app.push;

import android.os.Bundle;

import androidx.appcompat.view.menu.CascadingMenuPopup;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

import java.util.ArrayList;

/**
 * Stands in for library runnables merged into one class. Kind 9 (appcompat cascading menu):
 * closes the menu shown after the hovered one and the menus after it, then shows the hovered
 * item's submenu. Kind 0 (Firebase Analytics): logs the heard event on the measurement worker.
 */
public final class z0_2 implements Runnable {
    public final TaggedDispatcher owner;
    public final Object b;
    public final Object c;
    public final Object d;
    public final int kind;

    public z0_2(TaggedDispatcher owner, String origin, String event, Bundle bundle) {
        this(owner, origin, event, bundle, 0);
    }

    public z0_2(TaggedDispatcher owner, Object b, Object c, Object d, int kind) {
        this.owner = owner;
        this.b = b;
        this.c = c;
        this.d = d;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 9) {
            ArrayList<CascadingMenuPopup.CascadingMenuInfo> showing = ((CascadingMenuPopup) owner.delegate).showingMenus;
            int next = showing.indexOf(b);
            if (next >= 0) {
                showing.subList(next, showing.size()).clear();
            }
            MenuBuilder subMenu = ((MenuItemImpl) c).subMenu;
            if (subMenu != null) {
                showing.add(new CascadingMenuPopup.CascadingMenuInfo(subMenu));
            }
            return;
        }
        Q1_2 service = (Q1_2) owner.delegate;
        service.f().x((String) b, (String) c, service.d().millis(), (Bundle) d, false, false, false);
    }
}
