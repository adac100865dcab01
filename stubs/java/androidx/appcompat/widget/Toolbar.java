package androidx.appcompat.widget;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stands in for appcompat's Toolbar: the menu providers its menu item clicks go to. */
public class Toolbar {
    /**
     * Appcompat's Toolbar is a ViewGroup; this one extends nothing.
     */
    public final MenuHostHelper menuHostHelper = new MenuHostHelper();

    public static final class MenuHostHelper {
        public final List<Object> menuProviders = new CopyOnWriteArrayList<>();
    }
}
