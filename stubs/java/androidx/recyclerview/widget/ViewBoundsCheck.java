package androidx.recyclerview.widget;

import android.view.View;

/** Stands in for RecyclerView's ViewBoundsCheck, of which only its Callback is used. */
public final class ViewBoundsCheck {
    /**
     * The real ViewBoundsCheck is built with a Callback; this one can't be built at all.
     */
    private ViewBoundsCheck() {}

    /**
     * Stands in for ViewBoundsCheck.Callback: a child by index, the parent's start and end, and a
     * child's start and end with its decorations and margins.
     */
    public interface Callback {
        View getChildAt(int index);

        int getParentEnd();

        int getParentStart();

        int getChildEnd(View view);

        int getChildStart(View view);
    }
}
