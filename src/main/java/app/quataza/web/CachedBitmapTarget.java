/*
 * Acts as a Glide target for a returning user whose intro image name has changed. When the bitmap
 * arrives, it deletes the old file from the app-private imageDir directory, then has the intro
 * activity save the new bitmap under the new name. A failed load does nothing, so the old file
 * stays in place.
 */
package app.quataza.web;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

import target.ImageTarget;

/**
 * 이전에 저장해둔 인트로 이미지 파일을 imageDir 에서 지우고 새로 받은 이미지를 새 이름으로 저장
 * */

public final class CachedBitmapTarget extends ImageTarget {

    public final IntroCheckCallback owner;
    /**
     * The constructor stores cacheImageName here: the old name, whose file gets deleted.
     */
    public final String fileName;
    /**
     * The constructor stores serverImageName here: the name the new bitmap is saved under.
     */
    public final String cacheName;

    public CachedBitmapTarget(IntroCheckCallback owner, String cacheImageName, String serverImageName) {
        this.owner = owner;
        this.fileName = cacheImageName;
        this.cacheName = serverImageName;
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public final void onResourceReady(Object o_) {
        Bitmap bitmap = (Bitmap)o_;

        ContextWrapper cw = new ContextWrapper(owner.activity.getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);

        // Any error while deleting is only logged, so the new image is still saved afterwards.
        try {
            File oldFile = new File(directory.getPath(), this.fileName);
            if (oldFile.exists()) {
                oldFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.activity.saveIntroImage(bitmap, this.cacheName);
    }
}
