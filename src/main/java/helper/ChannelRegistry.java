/*
 * Holds one shared registry and a counter that the constructor sets. The field is volatile, so
 * once an instance is stored other threads see it.
 */
package helper;

/** The push SDK's channel bookkeeping, created once by the receiver. */
public class ChannelRegistry {
    public static volatile ChannelRegistry instance;

    /** How many times the default channel has been prepared. */
    public int preparedCount;

    public ChannelRegistry(int preparedCount) {
        this.preparedCount = preparedCount;
    }
}
