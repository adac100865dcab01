// Stand-in for the Kotlin coroutines' named marker object (Symbol).
package settings;

public final class Sentinel {
    public final String name;

    public Sentinel(String name) {
        this.name = name;
    }
}
