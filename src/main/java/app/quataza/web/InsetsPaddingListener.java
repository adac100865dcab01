/*
 * Responds to window insets. Every mode runs the same steps: read one inset group and take its
 * top, left and right; set the stored view's height to that top and request layout; then pad v
 * with that left and right plus the bottom of a second inset group. The mode only changes which
 * activity flag is read into a local first. The method returns the consumed insets state for every
 * mode.
 */
package app.quataza.web;

import android.view.View;
import android.view.ViewGroup;

import com.dravivia.quataza.IntroActivity;
import com.dravivia.quataza.MainActivity;
import com.dravivia.quataza.WebViewPopUpActivity;

import geometry.InsetValues;
import insets.InsetsImpl;
import insets.InsetsListener;
import insets.InsetsState;

/**
 * 시스템 바 inset 값에 맞춰 상단 View 의 높이를 상태바 높이로 맞추고,
 * 전달받은 View 에 좌우 패딩과 하단 네비게이션 바 높이만큼의 하단 패딩을 설정하는 클래스
 * */

public final class InsetsPaddingListener implements InsetsListener {

    /**
     * Picks the branch, but every branch does the same size and padding arithmetic.
     */
    public final int mode;
    /**
     * Takes the status-bar height as its own height. It is separate from v, the view that receives
     * the padding.
     */
    public final View view;

    public InsetsPaddingListener(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final InsetsState onApplyWindowInsets(View v, InsetsState insets) {
        View view = this.view;
        switch (mode) {
            case 0:
                int defaultFlag = IntroActivity.UNSET;
                View decorView = view;
                InsetsState windowInsets = insets;
                InsetsImpl impl = windowInsets.impl;
                // Worked example: a group with top 63, left 0 and right 0, plus a second group
                // with bottom 126, gives a 63 px tall spacer and padding of (0, 0, 0, 126).
                InsetValues statusbars = impl.getInsets(129);
                // The view must already have layout params when insets arrive, or setting the
                // height throws NullPointerException.
                ViewGroup.LayoutParams params = decorView.getLayoutParams();
                params.height = statusbars.top;
                // Changing the params object alone does not re-measure the view; requestLayout
                // makes the new height take effect.
                decorView.requestLayout();
                int bottom = impl.getInsets(2).bottom;
                int left = statusbars.left;
                int right = statusbars.right;
                // Top padding stays 0 because the spacer view already takes up the status-bar
                // height.
                v.setPadding(left, 0, right, bottom);
                break;
            // Modes 1, 2 and any other value repeat the mode 0 steps exactly.
            case 1:
                defaultFlag = MainActivity.defaultFlag;
                decorView = view;
                windowInsets = insets;
                impl = windowInsets.impl;
                statusbars = impl.getInsets(129);
                params = decorView.getLayoutParams();
                params.height = statusbars.top;
                decorView.requestLayout();
                bottom = impl.getInsets(2).bottom;
                left = statusbars.left;
                right = statusbars.right;
                v.setPadding(left, 0, right, bottom);
                break;
            case 2:
                decorView = view;
                windowInsets = insets;
                impl = windowInsets.impl;
                statusbars = impl.getInsets(129);
                params = decorView.getLayoutParams();
                params.height = statusbars.top;
                decorView.requestLayout();
                bottom = impl.getInsets(2).bottom;
                left = statusbars.left;
                right = statusbars.right;
                v.setPadding(left, 0, right, bottom);
                break;
            default:
                defaultFlag = WebViewPopUpActivity.defaultFlag;
                decorView = view;
                windowInsets = insets;
                impl = windowInsets.impl;
                statusbars = impl.getInsets(129);
                params = decorView.getLayoutParams();
                params.height = statusbars.top;
                decorView.requestLayout();
                bottom = impl.getInsets(2).bottom;
                left = statusbars.left;
                right = statusbars.right;
                v.setPadding(left, 0, right, bottom);
        }

        return InsetsState.CONSUMED;
    }
}
