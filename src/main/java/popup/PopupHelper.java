/*
 * Play services failure listener that logs each failure as a warning, with its exception, under
 * the MainActivity tag.
 */
package popup;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * MainActivity's failure listener for the dynamic-link task (kind 12): logs the failure.
 */
public final class PopupHelper implements OnFailureListener {
    public final int kind;

    public PopupHelper(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception e) {
        // Calls android.util.Log directly, so Logger's threshold never filters this line.
        Log.w("MainActivity", "getDynamicLink:onFailure", e);
    }
}
