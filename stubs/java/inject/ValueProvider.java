// Stands in for Firebase components' Provider: gives its value on demand.
package inject;

public interface ValueProvider {
    Object get();
}
