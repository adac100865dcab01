// Stand-in for Crashlytics' analytics event receiver.
package analytics;

import android.os.Bundle;

public interface EventReceiver {
    void logEvent(String name, Bundle params);
}
