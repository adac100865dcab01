// Stands in for a library dispatcher: work waiting in pending is run on its serial executor.
package dispatch;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import executors.SerialExecutor;

public final class Dispatcher {
    public final SerialExecutor executor;
    public final Queue<Runnable> pending = new ConcurrentLinkedQueue<>();

    public Dispatcher(SerialExecutor executor) {
        this.executor = executor;
    }
}
