// Stand-in for a library cache's entry dependency, handed to a snapshot.
package engine;

public class CacheEntry {
}
