// Stands in for Material's Snackbar as the intro screen uses it: a bar at the bottom of the
// window's content with a message (snackbar_text) asking the user to allow the permissions in
// settings, and one action button. It stays until its action is tapped.
package u2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.R;

public final class j_2 {

    public final ViewGroup parent;
    /** The snackbar's view: the message and the action button. */
    public final LinearLayout b;
    public final Button action;

    private j_2(ViewGroup parent) {
        this.parent = parent;
        Context context = parent.getContext();
        b = new LinearLayout(context);
        b.setOrientation(LinearLayout.HORIZONTAL);
        b.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(context);
        text.setId(R.id.snackbar_text);
        text.setText(R.string.snackbar_permission_message);
        b.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        action = new Button(context);
        action.setText(R.string.snackbar_settings_action);
        action.setVisibility(View.GONE);
        b.addView(action);
    }

    /** A snackbar on the content of view's window (view itself when it is that content frame). */
    public static j_2 f(View view) {
        View content = view.getRootView().findViewById(android.R.id.content);
        return new j_2((ViewGroup) (content != null ? content : view));
    }

    /** Tapping the action runs listener and dismisses the snackbar. */
    public j_2 g(View.OnClickListener listener) {
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(v -> {
            listener.onClick(v);
            parent.removeView(b);
        });
        return this;
    }

    public void h() {
        if (b.getParent() == null) {
            parent.addView(b, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }
}
