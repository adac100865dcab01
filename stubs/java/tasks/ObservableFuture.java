// Stands in for Guava's ListenableFuture: a Future that runs listeners once it is done.
package tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ObservableFuture extends Future<Object> {
    void addListener(Runnable listener, Executor executor);
}
