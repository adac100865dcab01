// Stands in for com.bumptech.glide.RequestManager: the Glide instance and context requests start
// from.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

public final class RequestManager {

    /** Request option: decode the download as a Bitmap. */
    public static final Class<?> DECODE_TYPE_BITMAP = Bitmap.class;

    public final Glide glide;
    public final Context context;

    public RequestManager(Glide glide, Context context) {
        this.glide = glide;
        this.context = context;
    }
}
