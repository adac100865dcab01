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
public final class DispatcherRunnable implements Runnable {
    public final TaggedDispatcher owner;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public DispatcherRunnable(TaggedDispatcher owner, String origin, String event, Bundle bundle) {
        this(owner, origin, event, bundle, 0);
    }

    public DispatcherRunnable(TaggedDispatcher owner, Object first, Object second, Object third, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 9) {
            ArrayList<CascadingMenuPopup.CascadingMenuInfo> showing = ((CascadingMenuPopup) owner.delegate).showingMenus;
            int next = showing.indexOf(first);
            if (next >= 0) {
                // This only drops the entries from the list, while appcompat's runnable closes the
                // next menu, which closes its popups too.
                showing.subList(next, showing.size()).clear();
            }
            MenuBuilder subMenu = ((MenuItemImpl) second).subMenu;
            // Appcompat opens a submenu only for an enabled item; here any item with a submenu
            // gets one.
            if (subMenu != null) {
                showing.add(new CascadingMenuPopup.CascadingMenuInfo(subMenu));
            }
            return;
        }
        MeasurementService service = (MeasurementService) owner.delegate;
        service.getWorker().logEvent((String) first, (String) second, service.getClock().millis(), (Bundle) third, false, false, false);
    }
}
