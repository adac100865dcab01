// Stands in for Glide's target (CustomTarget): what a load delivers its outcome to.
package target;

import android.graphics.drawable.Drawable;

public abstract class ImageTarget {

    /** The loaded resource, of the request's resource class (Bitmap, Drawable or File). */
    public abstract void onResourceReady(Object resource);

    /** The load failed; errorDrawable is the error image to show, or null. */
    public abstract void onLoadFailed(Drawable errorDrawable);
}
