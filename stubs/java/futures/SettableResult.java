// Stands in for the futures library's SettableFuture: a ResultFuture that its owner completes,
// with a value or with the outcome of another future.
package futures;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import tasks.ObservableFuture;

public class SettableResult extends ResultFuture {
    public boolean set(Object result) {
        return complete(result == null ? NULL : result);
    }

    /** Takes on the outcome of source once source is done. */
    public boolean setFuture(ObservableFuture source) {
        if (isDone()) {
            return false;
        }
        // set and setFuture still succeed here while source is pending; SettableFuture returns
        // false for both once setFuture has been called.
        source.addListener(() -> {
            try {
                set(source.get());
            } catch (CancellationException cancelled) {
                cancel(false);
            } catch (ExecutionException failed) {
                complete(new Failure(failed.getCause()));
            } catch (InterruptedException interrupted) {
                complete(new Failure(interrupted));
            }
        }, Runnable::run);
        return true;
    }
}
