// Stands in for emoji2's FontRequestMetadataLoader (R8 name): fetches the emoji font (c), and
// after loading (MultiTaskRunnable kind 9) cleans up (b). m = context, o = provider helper,
// p = lock, t = callback waiting for the result (null once cleaned up).
package androidx.emoji2.text;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.internal.measurement.I1_2;

import java.io.IOException;

import fonthelper.FontProviderHelper;
import fontrequest.FontResult;

public final class m_2 {
    public final Context m;
    public final Uri fontUri;
    public final FontProviderHelper o;
    public final Object p = new Object();
    public I1_2 t;

    public m_2(Context context, Uri fontUri, FontProviderHelper helper, I1_2 callback) {
        this.m = context;
        this.fontUri = fontUri;
        this.o = helper;
        this.t = callback;
    }

    /** The requested font: code 0 when its provider can open it, 1 when it can't be found. */
    public FontResult c() {
        try (ParcelFileDescriptor font = m.getContentResolver().openFileDescriptor(fontUri, "r")) {
            return new FontResult(font != null ? 0 : 1, fontUri);
        } catch (IOException e) {
            return new FontResult(1, fontUri);
        }
    }

    public void b() {
        synchronized (p) {
            t = null;
        }
    }
}
