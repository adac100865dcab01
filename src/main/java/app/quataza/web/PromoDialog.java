/*
 * Shows a dimmed promo dialog that loads a remote banner into its ImageView with Glide. It wires
 * the middleAgree text to an ActionClickListener built with mode 3 and this dialog. setCancelable
 * is never called, so the default applies and the back key can close this dialog, unlike the
 * agreement dialog.
 */
package app.quataza.web;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.dravivia.quataza.R;

import listener.ActionClickListener;

public final class PromoDialog extends Dialog {

    public PromoDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public final void onCreate(Bundle s) {
        super.onCreate(s);
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        // Replacing the window attributes turns on dimming behind the dialog at 0.8 on the 0 to 1
        // scale.
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.promo_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView middleAgree = findViewById(R.id.middleAgree);
        // The image view is found by a raw resource id rather than an R constant, so that number
        // must match the id generated for this layout.
        ImageView image = findViewById(2131230888);
        // Glide.with(view) ties the load to the lifecycle of the screen hosting the view, so the
        // load is cleared when that screen goes away.
        RequestManager requestManager = Glide.with(image);
        new RequestBuilder(requestManager.glide, requestManager, Drawable.class, requestManager.context)
                .load("https://webimg.shop.example/UpData/brand/mall/mobile/pop/aos_2_rev.png").into(image);
        middleAgree.setOnClickListener(new ActionClickListener(3, this));
    }
}
