// Stands in for com.google.android.gms.tasks.Task together with its TaskCompletionSource side
// (setResult/setException): an asynchronous result that completes once, after which every queued
// listener binding runs once on its executor.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import task.ExecutorHolder;
import task.ListenerBinding;

public class Task<TResult> {

    /** Bindings waiting for completion; notifyIfComplete() runs and removes them. */
    public final List<ListenerBinding> listeners = new ArrayList<>();

    private boolean complete;
    private TResult result;
    private Exception exception;

    private synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // Gms throws RuntimeExecutionException, a RuntimeException subclass, where this stub
            // throws a plain RuntimeException.
            throw new RuntimeException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    @SuppressWarnings("unchecked")
    public void setResult(Object value) {
        synchronized (this) {
            checkNotComplete();
            result = (TResult) value;
            complete = true;
        }
        notifyIfComplete();
    }

    public void setException(Exception e) {
        synchronized (this) {
            checkNotComplete();
            exception = e;
            complete = true;
        }
        notifyIfComplete();
    }

    private void checkNotComplete() {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    /** The listener runs on the main thread once the task completes. */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        synchronized (listeners) {
            listeners.add(new ListenerBinding(ExecutorHolder.DEFAULT_EXECUTOR, listener));
        }
        notifyIfComplete();
        return this;
    }

    /** A task completed, on executor, with what continuation makes of this task (or its exception). */
    public <R> Task<R> continueWith(Executor executor, Continuation<TResult, R> continuation) {
        Task<R> next = new Task<>();
        OnCompleteListener<TResult> chain = done -> {
            try {
                next.setResult(continuation.then(done));
            } catch (Exception e) {
                // Gms unwraps a RuntimeExecutionException thrown by getResult() and fails the next
                // task with its cause; here the wrapping RuntimeException itself becomes the next
                // task's exception.
                next.setException(e);
            }
        };
        synchronized (listeners) {
            listeners.add(new ListenerBinding(executor, chain));
        }
        notifyIfComplete();
        return next;
    }

    /** If complete, hands the task to every queued binding once and empties the queue. */
    public void notifyIfComplete() {
        if (!isComplete()) {
            return;
        }
        List<ListenerBinding> due;
        synchronized (listeners) {
            due = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (ListenerBinding binding : due) {
            binding.onComplete(this);
        }
    }
}
