// Stand-in for androidx.core InputContentInfoCompat's API 25+ implementation: wraps the real
// InputContentInfo.
package content;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class ModernContentInfo {
    public final InputContentInfo info;

    public ModernContentInfo(Uri contentUri, ClipDescription description, Uri linkUri) {
        info = new InputContentInfo(contentUri, description, linkUri);
    }
}
