// Stands in for com.google.android.gms.tasks.OnCompleteListener.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    /** Called once the task has a result or an exception. */
    void onComplete(Task<TResult> task);
}
