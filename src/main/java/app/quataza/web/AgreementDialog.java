/*
 * Builds one of two dimmed dialogs with a transparent window background, chosen by the mode given
 * at construction. Mode 0 shows the agreement layout, loads its image from a remote address with
 * Glide, and routes clicks through DialogButtonListener, which casts listener to DeepLinkCallback
 * when a click happens. Any other mode shows the permission layout and hands listener, cast to
 * IntroPermissionListener, to the allow button while onCreate runs. In both modes listener must be
 * assigned with the matching type before it is read.
 */
package app.quataza.web;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.dravivia.quataza.R;

public final class AgreementDialog extends Dialog {

    /**
     * Untyped so that one field can carry either callback type; if the runtime type does not match
     * the mode, the cast where it is used throws ClassCastException.
     */
    public Object listener;
    /**
     * Fixed at construction: 0 selects the agreement layout, and every other value selects the
     * permission layout.
     */
    public final int mode;

    public AgreementDialog(Context context, int theme, int mode) {
        super(context, theme);
        this.mode = mode;
    }

    @Override
    public final void onCreate(Bundle s) {
        switch (mode) {
            case 0:
                super.onCreate(s);
                WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
                // Replacing the window attributes turns on dimming behind the dialog at 0.8 on the
                // 0 to 1 dim scale.
                lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                lpWindow.dimAmount = 0.8f;
                getWindow().setAttributes(lpWindow);

                setContentView(R.layout.layout_agreement);
                // With cancelling turned off, the back key cannot close the dialog, so only the
                // two click handlers below end it.
                setCancelable(false);
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView masterAgree = findViewById(R.id.masterAgree);
                TextView reject = findViewById(R.id.reject);
                ImageView image = findViewById(R.id.image);
                ConstraintLayout imageContainer = findViewById(R.id.imageContainer);
                RequestManager requestManager = Glide.with(image);
                new RequestBuilder(requestManager.glide, requestManager, Drawable.class, requestManager.context)
                        .load("https://webimg.shop.example/UpData/brand/mall/mobile/pop/noti_agree.png").into(image);
                // Mode 0 of DialogButtonListener answers TRUE. The image container gets mode 1,
                // which answers FALSE, so tapping the image counts as not agreeing.
                masterAgree.setOnClickListener(new DialogButtonListener(this, 0));
                imageContainer.setOnClickListener(new DialogButtonListener(this, 1));
                break;
            default:
                WindowManager.LayoutParams lpWindow2 = new WindowManager.LayoutParams();
                lpWindow2.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                lpWindow2.dimAmount = 0.8f;
                getWindow().setAttributes(lpWindow2);

                setContentView(R.layout.permission_dialog);
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ((Button)findViewById(R.id.allowButton)).setOnClickListener((IntroPermissionListener)listener);
        }

    }
}
