// Stands in for androidx.core's ResourcesCompat.FontCallback: told the typeface once it is loaded.
package typeface;

import android.graphics.Typeface;

public abstract class FontCallback {
    public abstract void onFontRetrieved(Typeface typeface);
}
