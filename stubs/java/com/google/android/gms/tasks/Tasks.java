// Stands in for com.google.android.gms.tasks.Tasks (forResult).
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    /** A task that has already succeeded with this result. */
    public static <TResult> Task<TResult> forResult(TResult result) {
        Task<TResult> task = new Task<>();
        task.setResult(result);
        return task;
    }
}
