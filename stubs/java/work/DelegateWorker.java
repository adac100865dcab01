// Stands in for WorkManager's ListenableWorker: a worker with its context and parameters
// whose startWork() returns the future of its result.
package work;

import android.content.Context;

import androidx.work.WorkerParameters;

import futures.ResultFuture;

public abstract class DelegateWorker {
    public final Context appContext;
    public final WorkerParameters workerParams;

    protected DelegateWorker(Context context, WorkerParameters params) {
        this.appContext = context;
        this.workerParams = params;
    }

    public abstract ResultFuture startWork();
}
