// Stands in for com.google.android.gms.tasks.TaskExecutors: the executor listeners run on when
// none is given.
package task;

import executor.CallbackExecutor;

public final class ExecutorHolder {

    public static final CallbackExecutor DEFAULT_EXECUTOR = new CallbackExecutor();

    private ExecutorHolder() {
    }
}
