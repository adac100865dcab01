// Stand-in for Crashlytics' background worker: runs tasks on its queue.
package crash;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class CrashWorker {
    public final ExecutorService queue;

    public CrashWorker(ExecutorService queue) {
        this.queue = queue;
    }

    public Future<?> submit(Runnable task, Object result) {
        return queue.submit(task, result);
    }
}
