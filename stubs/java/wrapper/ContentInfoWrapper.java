// Stand-in for androidx.core ContentInfoCompat's wrapper of a platform ContentInfo (also built with
// a bare kind number).
package wrapper;

import android.view.ContentInfo;

public final class ContentInfoWrapper {
    public ContentInfo info;
    public int kind;

    public ContentInfoWrapper(ContentInfo info) {
        this.info = info;
    }

    public ContentInfoWrapper(int kind) {
        this.kind = kind;
    }
}
