// Stands in for androidx.core.graphics.drawable.IconCompat: an icon of a given type whose bitmap
// the notification code stores in field bitmap.
package androidx.core.graphics.drawable;

import android.graphics.Bitmap;

public class IconCompat {

    /** Type 1 is a bitmap icon. */
    public final int type;
    public Bitmap bitmap;

    public IconCompat(int type) {
        this.type = type;
    }
}
