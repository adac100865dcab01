// Stands in for WorkManager's SerialExecutorImpl: queued tasks run one after another on the
// executor; each task (CallbackRunnable's serial kind) calls next() when it ends.
package serial;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialRunner {
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public final Executor executor;
    public Runnable active;

    public SerialRunner(Executor executor) {
        this.executor = executor;
    }

    public synchronized void next() {
        active = queue.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
