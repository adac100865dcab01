// Stand-in for CoordinatorLayout.LayoutParams: a child's layout params with its behavior.
package layout;

import android.view.ViewGroup;

public class BehaviorParams extends ViewGroup.LayoutParams {
    public Object behavior;

    public BehaviorParams(int width, int height) {
        super(width, height);
    }
}
