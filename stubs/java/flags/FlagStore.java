// Stands in for a library flag store: boolean flags by name.
package flags;

import java.util.concurrent.ConcurrentHashMap;

public final class FlagStore extends ConcurrentHashMap<String, Boolean> {
}
