package androidx.appcompat.widget;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stands in for appcompat's Toolbar: the menu providers (`S_3.n`) its menu item clicks go to. */
public class Toolbar {
    public final MenuProviders S_3 = new MenuProviders();

    public static final class MenuProviders {
        public final List<Object> n = new CopyOnWriteArrayList<>();
    }
}
