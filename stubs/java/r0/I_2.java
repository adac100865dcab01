package r0;

import android.view.View;

/**
 * Stands in for RecyclerView's ViewBoundsCheck.Callback: a child by index, the parent's start and
 * end, and a child's start and end with its decorations and margins.
 */
public interface I_2 {
    View f(int index);

    int h();

    int i();

    int l(View view);

    int o(View view);
}
