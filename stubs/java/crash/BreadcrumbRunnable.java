// Stand-in for Crashlytics' breadcrumb write task: records "timestamp message" in the handler's
// log.
package crash;

public final class BreadcrumbRunnable implements Runnable {
    public final EventHandler handler;
    public final long timestamp;
    public final String message;
    public final int kind;

    public BreadcrumbRunnable(EventHandler handler, long timestamp, String message, int kind) {
        this.handler = handler;
        this.timestamp = timestamp;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        handler.breadcrumbs.add(timestamp + " " + message);
    }
}
