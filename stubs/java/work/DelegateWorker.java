// Stands in for WorkManager's ListenableWorker: a worker with its context (m) and parameters (n)
// whose startWork() returns the future of its result.
package work;

import android.content.Context;

import androidx.work.WorkerParameters;

import futures.ResultFuture;

public abstract class DelegateWorker {
    public final Context m;
    public final WorkerParameters n;

    protected DelegateWorker(Context context, WorkerParameters params) {
        this.m = context;
        this.n = params;
    }

    public abstract ResultFuture startWork();
}
