// Stand-in for androidx.core ContentInfoCompat's builder interface.
package view;

import android.net.Uri;
import android.os.Bundle;

public interface ContentInfoSink {
    ContentWrapper buildContent();

    void setExtras(Bundle extras);

    void setLinkUri(Uri linkUri);

    void setFlags(int flags);
}
