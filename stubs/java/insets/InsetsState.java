// Stands in for androidx.core.view.WindowInsetsCompat: the window insets a listener receives.
package insets;

import android.view.WindowInsets;

public final class InsetsState {

    /** Insets a listener used up: nothing is passed on to the children. */
    public static final InsetsState CONSUMED = new InsetsState(null);

    public final InsetsImpl impl;

    public InsetsState(WindowInsets insets) {
        this.impl = new InsetsImpl(insets);
    }

    /** The top system-window inset in pixels (the status bar). */
    public int getSystemInset() {
        return impl.insets == null ? 0 : impl.insets.getSystemWindowInsetTop();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InsetsState && java.util.Objects.equals(impl.insets, ((InsetsState) o).impl.insets);
    }

    @Override
    public int hashCode() {
        return impl.insets == null ? 0 : impl.insets.hashCode();
    }
}
