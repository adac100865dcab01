// Stand-in for a dependency provider interface: builds its object on request.
package provider;

public interface StateListener {
    Object createSnapshot();
}
