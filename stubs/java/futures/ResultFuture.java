// Stands in for the futures library's AbstractFuture: completes once (result, failure or
// cancellation, held in value), wakes waiters and runs every listener on its executor.
package futures;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import tasks.ObservableFuture;

public class ResultFuture implements ObservableFuture {
    /** A null result, so that value stays null only while pending. */
    protected static final Object NULL = new Object();

    protected static final class Failure {
        final Throwable cause;

        Failure(Throwable cause) {
            this.cause = cause;
        }
    }

    public volatile Object value;
    private final List<Runnable> listeners = new ArrayList<>();

    protected boolean complete(Object outcome) {
        List<Runnable> due;
        synchronized (this) {
            if (value != null) {
                return false;
            }
            value = outcome;
            notifyAll();
            due = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : due) {
            // A listener whose executor throws stops the remaining listeners and escapes
            // complete(); the futures library instead logs a RuntimeException from a listener's
            // executor and still runs the others.
            listener.run();
        }
        return true;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        Runnable dispatch = () -> executor.execute(listener);
        synchronized (this) {
            if (value == null) {
                listeners.add(dispatch);
                return;
            }
        }
        dispatch.run();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Unlike AbstractFuture, cancelling with true calls no interruptTask hook here; the flag
        // is only recorded in CancelledState.
        return complete(new CancelledState(mayInterruptIfRunning));
    }

    @Override
    public boolean isCancelled() {
        return value instanceof CancelledState;
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    @Override
    public synchronized Object get() throws InterruptedException, ExecutionException {
        while (value == null) {
            wait();
        }
        return outcome();
    }

    @Override
    public synchronized Object get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        long end = System.nanoTime() + unit.toNanos(timeout);
        while (value == null) {
            long left = end - System.nanoTime();
            if (left <= 0) {
                throw new TimeoutException();
            }
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return outcome();
    }

    private Object outcome() throws ExecutionException {
        if (value instanceof CancelledState) {
            throw new CancellationException();
        }
        if (value instanceof Failure) {
            throw new ExecutionException(((Failure) value).cause);
        }
        return value == NULL ? null : value;
    }
}
