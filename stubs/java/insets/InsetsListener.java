// Stands in for androidx.core.view.OnApplyWindowInsetsListener.
package insets;

import android.view.View;

public interface InsetsListener {

    /** Returns the insets left for the view's children (InsetsState.CONSUMED for none). */
    InsetsState onApplyWindowInsets(View v, InsetsState insets);
}
