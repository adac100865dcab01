package androidx.appcompat.widget;

import menu.MenuCallback;

/** Stands in for appcompat's ActionMenuView: its item-click listener and its menu callback. */
public class ActionMenuView {
    public OnMenuItemClickListener onMenuItemClickListener;
    public MenuCallback menuBuilderCallback;

    /**
     * Stands in for ActionMenuView.OnMenuItemClickListener; its one user reads the listener's
     * target directly, so no method is called through it.
     */
    public interface OnMenuItemClickListener {
    }
}
