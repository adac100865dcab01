// Stands in for WorkManager's ConstraintTrackingWorker: runs the worker named in its input
// (MultiTaskRunnable kind 5) only while that work's constraints hold. q = its parameters,
// r = lock, s = constraints went unmet, t = its result future, u = the delegate.
package androidx.work.impl.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.service.MultiTaskRunnable;
import futures.ResultFuture;
import futures.SettableResult;
import work.DelegateWorker;

public class ConstraintTrackingWorker extends DelegateWorker {
    public final WorkerParameters q;
    public final Object r = new Object();
    public volatile boolean s;
    public final SettableResult t = new SettableResult();
    public volatile DelegateWorker u;

    public ConstraintTrackingWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.q = params;
    }

    @Override
    public ResultFuture startWork() {
        n.c.execute(new MultiTaskRunnable(5, this));
        return t;
    }
}
