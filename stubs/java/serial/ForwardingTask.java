// Stands in for WorkManager's WorkForegroundRunnable: its own future, and the source whose
// future is forwarded unless that future was cancelled.
package serial;

import futures.ResultFuture;
import futures.SettableResult;

public final class ForwardingTask {
    public interface Source {
        ResultFuture produce();
    }

    public final SettableResult future = new SettableResult();
    public final Source source;

    public ForwardingTask(Source source) {
        this.source = source;
    }
}
