package androidx.appcompat.view.menu;

/** Stands in for appcompat's MenuItemImpl: the submenu it opens, null when it has none. */
public class MenuItemImpl {
    public MenuBuilder subMenu;
}
