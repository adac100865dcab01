// Stands in for emoji2's FontRequestMetadataLoader: fetches the emoji font, and after loading
// (MultiTaskRunnable kind 9) cleans up; its callback waits for the result (null once cleaned up).
package androidx.emoji2.text;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import fonthelper.FontProviderHelper;
import fontrequest.FontResult;

public final class FontRequestMetadataLoader {
    public final Context context;
    public final Uri fontUri;
    public final FontProviderHelper helper;
    public final Object lock = new Object();
    public MetadataRepoLoaderCallback callback;

    public FontRequestMetadataLoader(Context context, Uri fontUri, FontProviderHelper helper, MetadataRepoLoaderCallback callback) {
        this.context = context;
        this.fontUri = fontUri;
        this.helper = helper;
        this.callback = callback;
    }

    /** The requested font: code 0 when its provider can open it, 1 when it can't be found. */
    public FontResult retrieveFontInfo() {
        // Opens fontUri itself; emoji2 asks the font provider for the font through
        // FontsContractCompat.fetchFonts.
        try (ParcelFileDescriptor font = context.getContentResolver().openFileDescriptor(fontUri, "r")) {
            return new FontResult(font != null ? 0 : 1, fontUri);
        } catch (IOException e) {
            return new FontResult(1, fontUri);
        }
    }

    public void cleanUp() {
        synchronized (lock) {
            callback = null;
        }
    }
}
