// Stand-in for a library cache's lookup interface: gives the value stored for a key.
package http;

public interface LookupSource {
    Object lookup(Object key);
}
