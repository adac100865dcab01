// Stands in for FCM's EnhancedIntentService side that handles one delivered intent.
package app.push;

import android.content.Intent;

public interface IntentProcessor {
    void process(Intent intent);
}
