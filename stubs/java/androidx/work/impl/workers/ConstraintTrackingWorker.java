// Stands in for WorkManager's ConstraintTrackingWorker: runs the worker named in its input
// (MultiTaskRunnable kind 5) only while that work's constraints hold; areConstraintsUnmet tells that
// the constraints went unmet.
package androidx.work.impl.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.service.MultiTaskRunnable;
import futures.ResultFuture;
import futures.SettableResult;
import work.DelegateWorker;

public class ConstraintTrackingWorker extends DelegateWorker {
    public final WorkerParameters workerParameters;
    public final Object lock = new Object();
    public volatile boolean areConstraintsUnmet;
    public final SettableResult future = new SettableResult();
    public volatile DelegateWorker delegate;

    public ConstraintTrackingWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.workerParameters = params;
    }

    @Override
    public ResultFuture startWork() {
        workerParams.backgroundExecutor.execute(new MultiTaskRunnable(5, this));
        return future;
    }
}
