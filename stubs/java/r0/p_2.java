package r0;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for RecyclerView's LayoutManager: the children and padding of the view it lays out,
 * and that view's height `g` as of its latest layout.
 */
public class p_2 {
    public final ViewGroup a;
    public int g;

    public p_2(ViewGroup view) {
        this.a = view;
        this.g = view.getHeight();
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> g = bottom - top);
    }

    public View o(int index) {
        return a.getChildAt(index);
    }

    public int r() {
        return a.getPaddingBottom();
    }

    public int u() {
        return a.getPaddingTop();
    }
}
