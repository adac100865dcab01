// Stand-in for androidx.core ContentInfoCompat: holds the wrapped content info.
package view;

import wrapper.ContentInfoWrapper;

public final class ContentWrapper {
    public final ContentInfoWrapper compat;

    public ContentWrapper(ContentInfoWrapper compat) {
        this.compat = compat;
    }
}
