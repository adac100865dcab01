// Stands in for a serial executor: submitted tasks run one at a time, in order, on the backing
// executor (each wrapped so that it starts the next when it ends).
package executors;

import java.util.concurrent.Executor;

import app.service.CallbackRunnable;
import serial.SerialRunner;

public final class SerialExecutor extends SerialRunner {
    public SerialExecutor(Executor executor) {
        super(executor);
    }

    public synchronized void submit(Runnable task) {
        queue.add(new CallbackRunnable(this, 17, task));
        if (active == null) {
            next();
        }
    }
}
