// Stands in for androidx.core ActivityRecreator's posted tasks: kind 7 hands the relaunch token
// to the watcher; the other kind (8) unregisters the watcher from the application.
package tasks;

import android.app.Application;

import recreate.RecreateWatcher;

public final class TaskRunnable implements Runnable {
    public final Object first;
    public final int kind;
    public final Object second;

    public TaskRunnable(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public void run() {
        if (kind == 7) {
            ((RecreateWatcher) first).token = second;
        } else {
            ((Application) first).unregisterActivityLifecycleCallbacks((RecreateWatcher) second);
        }
    }
}
