// Stands in for com.google.android.gms.tasks.Continuation: turns a completed task into the next
// task's result.
package com.google.android.gms.tasks;

public interface Continuation<TResult, TContinuationResult> {

    TContinuationResult then(Task<TResult> task) throws Exception;
}
