// Stand-in for a library cache's slot dependency, handed to a snapshot.
package cache;

public class CacheSlot {
}
