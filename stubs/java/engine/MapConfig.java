// Stand-in for a library configuration holding a map of entries.
package engine;

import java.util.Map;

public final class MapConfig {
    public final Map entries;

    public MapConfig(Map entries) {
        this.entries = entries;
    }
}
