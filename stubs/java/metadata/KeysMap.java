// Stands in for Crashlytics' KeysMap: the custom keys set for a session.
package metadata;

import java.util.HashMap;

public final class KeysMap {
    public final HashMap<String, String> keys = new HashMap<>();
}
