// Stand-in for androidx.core InputContentInfoCompat's pre-API 25 implementation: keeps the three
// values itself.
package support;

import android.content.ClipDescription;
import android.net.Uri;

public final class LegacyContentInfo {
    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;
    /**
     * androidx's pre-API 25 implementation keeps only the other three values.
     */
    public final int kind;

    public LegacyContentInfo(Uri contentUri, ClipDescription description, Uri linkUri, int kind) {
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
        this.kind = kind;
    }
}
