// Stand-in for Crashlytics' breadcrumb handler that analytics events are handed to.
package crash;

public final class AnalyticsReceiver {
    public final EventHandler eventHandler;

    public AnalyticsReceiver(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }
}
