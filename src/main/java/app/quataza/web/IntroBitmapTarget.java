package app.quataza.web;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import target.ImageTarget;

/**
 * 새로 설치했거나 저장된 인트로 이미지 이름이 없는 사용자에게 내려받은 인트로 이미지를 저장해주기 위한 클래스
 */
public final class IntroBitmapTarget extends ImageTarget {

    public final IntroCheckCallback owner;
    public final String imageName;

    public IntroBitmapTarget(IntroCheckCallback owner, String imageName) {
        this.owner = owner;
        this.imageName = imageName;
    }

    /**
     * A failed load is ignored, so nothing is saved.
     */
    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public final void onResourceReady(Object o_) {
        // The request is built for Bitmap, so the resource is cast to Bitmap. The image is saved
        // under imageName.
        Bitmap bitmap = (Bitmap)o_;
        owner.activity.saveIntroImage(bitmap, this.imageName);
    }
}
