package links;

import android.net.Uri;

import dynamiclinks.DynamicLinkData;

/**
 * Stands in for Firebase Dynamic Links' PendingDynamicLinkData: the result of reading a dynamic link.
 */
public final class PendingDynamicLink {
    public final DynamicLinkData data;

    public PendingDynamicLink(DynamicLinkData data) {
        this.data = data;
    }

    /** The deep link the dynamic link carries, or null. */
    public Uri getLink() {
        return data.deepLink == null ? null : Uri.parse(data.deepLink);
    }
}
