// Stand-in for androidx CoordinatorLayout: a layout whose children carry behavior params and fill
// it.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.view.ViewGroup;

import insets.InsetsState;
import layout.BehaviorParams;

public class CoordinatorLayout extends ViewGroup {
    public InsetsState mLastInsets;
    public boolean mDrawStatusBarBackground;

    public CoordinatorLayout(Context context) {
        super(context);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new BehaviorParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof BehaviorParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new BehaviorParams(p.width, p.height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Children fill it without being measured; androidx measures them and lets each
            // child's Behavior place it.
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }
}
