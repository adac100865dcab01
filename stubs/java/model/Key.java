// Stand-in for a library cache key type; lookups compare keys by identity.
package model;

public class Key {
}
