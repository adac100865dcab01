/*
 * Immutable record pairing an event name with its configuration and timestamp, all fixed at
 * construction.
 */
package app.push;

public final class ScheduledItem {
    public final String event;
    public final AnalyticsConfig config;
    public final long timestamp;

    public ScheduledItem(AnalyticsConfig config, String event, long timestamp) {
        this.config = config;
        this.event = event;
        this.timestamp = timestamp;
    }
}
