// Stands in for Crashlytics' ReportQueue: sends reports through its transport, whose source is
// the datatransport context.
package transport;

import runtime.EventContext;

public final class ReportUploader {
    public static final class Transport {
        public final EventContext source;

        Transport(EventContext source) {
            this.source = source;
        }
    }

    public final Transport destination;

    public ReportUploader(EventContext context) {
        this.destination = new Transport(context);
    }
}
