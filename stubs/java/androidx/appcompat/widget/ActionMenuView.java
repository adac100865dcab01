package androidx.appcompat.widget;

/** Stands in for appcompat's ActionMenuView: its item-click listener `L` and its menu callback `G`. */
public class ActionMenuView {
    public t.m_2 L;
    public f0.h_2 G;
}
