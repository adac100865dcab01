// Stand-in for Firebase Analytics' event listener: told of each logged event.
package app.push;

import android.os.Bundle;

public interface OnEventListener {
    void onEvent(long timestampMillis, Bundle params, String origin, String name);
}
