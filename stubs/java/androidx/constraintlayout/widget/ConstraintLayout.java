// Stands in for androidx.constraintlayout.widget.ConstraintLayout: the layouts use it only as a
// plain container, so it lays its children out on top of each other like a FrameLayout.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
