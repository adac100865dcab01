package r0;

import android.graphics.Rect;
import android.view.ViewGroup;

/** Stands in for RecyclerView's LayoutParams: margins plus the insets `a` its item decorations take. */
public class q extends ViewGroup.MarginLayoutParams {
    public final Rect a = new Rect();

    public q(int width, int height) {
        super(width, height);
    }
}
