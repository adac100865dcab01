// Stand-in for Crashlytics' breadcrumb/user log handler: start time, worker, and the breadcrumbs
// written.
package crash;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventHandler {
    public final long startTime;
    public final CrashWorker worker;
    public final List<String> breadcrumbs = new CopyOnWriteArrayList<>();

    public EventHandler(long startTime, CrashWorker worker) {
        this.startTime = startTime;
        this.worker = worker;
    }
}
