// Stands in for Material's Snackbar as the intro screen uses it: a bar at the bottom of the
// window's content with a message (snackbar_text) asking the user to allow the permissions in
// settings, and one action button. It stays until its action is tapped.
package com.google.android.material.snackbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.R;

public final class Snackbar {

    public final ViewGroup parent;
    /** The snackbar's view: the message and the action button. */
    public final LinearLayout view;
    public final Button action;

    private Snackbar(ViewGroup parent) {
        this.parent = parent;
        Context context = parent.getContext();
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(context);
        text.setId(R.id.snackbar_text);
        // The message is always this fixed resource, unlike Material's Snackbar.make, which takes
        // the text and a duration.
        text.setText(R.string.snackbar_permission_message);
        view.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        action = new Button(context);
        // The action label is fixed here, while Material's setAction also takes the label text.
        action.setText(R.string.snackbar_settings_action);
        action.setVisibility(View.GONE);
        view.addView(action);
    }

    /** A snackbar on the content of view's window (view itself when it is that content frame). */
    public static Snackbar make(View view) {
        View content = view.getRootView().findViewById(android.R.id.content);
        return new Snackbar((ViewGroup) (content != null ? content : view));
    }

    /** Tapping the action runs listener and dismisses the snackbar. */
    public Snackbar setAction(View.OnClickListener listener) {
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(v -> {
            listener.onClick(v);
            parent.removeView(view);
        });
        return this;
    }

    public void show() {
        if (view.getParent() == null) {
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }
}
