package dynamiclinks;

import android.content.Context;
import android.net.Uri;

import links.PendingDynamicLink;

/**
 * Stands in for Firebase Dynamic Links' get-link call: reads the dynamic link the app was opened
 * with (the intent's data string).
 */
public final class DynamicLinkRequest {
    public final Context connector;
    public final String dynamicLink;

    public DynamicLinkRequest(Context connector, String dynamicLink) {
        this.connector = connector;
        this.dynamicLink = dynamicLink;
    }

    /**
     * A long dynamic link carries its deep link in the "link" query parameter. Short links are
     * resolved by the link service, which no stand-in serves, so they read as no link (null), as
     * does a data string that is no dynamic link.
     */
    public PendingDynamicLink read() {
        if (dynamicLink == null) {
            return null;
        }
        Uri uri = Uri.parse(dynamicLink);
        String deepLink = uri.isHierarchical() ? uri.getQueryParameter("link") : null;
        return deepLink == null ? null : new PendingDynamicLink(new DynamicLinkData(dynamicLink, deepLink));
    }
}
