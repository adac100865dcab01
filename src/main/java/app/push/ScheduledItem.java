package app.push;

/**
 * Immutable holder pairing an event with its config and timestamp; nothing is null-checked.
 */
public final class ScheduledItem {
    public final String event;
    public final Q1.a_2 config;
    public final long timestamp;

    public ScheduledItem(Q1.a_2 config, String event, long timestamp) {
        this.config = config;
        this.event = event;
        this.timestamp = timestamp;
    }
}
