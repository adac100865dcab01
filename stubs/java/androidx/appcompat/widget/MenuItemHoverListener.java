package androidx.appcompat.widget;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

/** Stands in for appcompat's MenuItemHoverListener: the pointer leaves or enters an item of a menu. */
public interface MenuItemHoverListener {
    void onItemHoverExit(MenuBuilder menu, MenuItemImpl item);

    void onItemHoverEnter(MenuBuilder menu, MenuItemImpl item);
}
