/*
 * Unlike the real RecyclerView, which is a ViewGroup, this class has no instance, so only its
 * nested types can be used.
 */
package androidx.recyclerview.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/** Stands in for RecyclerView, of which only its LayoutManager and LayoutParams are used. */
public final class RecyclerView {
    private RecyclerView() {}

    /**
     * Stands in for RecyclerView's LayoutManager: the children and padding of the view it lays
     * out, and that view's height as of its latest layout.
     */
    public static class LayoutManager {
        public final ViewGroup view;
        public int height;

        public LayoutManager(ViewGroup view) {
            this.view = view;
            this.height = view.getHeight();
            view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> height = bottom - top);
        }

        public View getChildAt(int index) {
            return view.getChildAt(index);
        }

        public int getPaddingBottom() {
            return view.getPaddingBottom();
        }

        public int getPaddingTop() {
            return view.getPaddingTop();
        }
    }

    /** Stands in for RecyclerView's LayoutParams: margins plus the insets its item decorations take. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public final Rect decorInsets = new Rect();

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
