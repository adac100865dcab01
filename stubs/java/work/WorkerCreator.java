// Stands in for WorkManager's WorkerFactory default path: creates a worker by class name through
// its (Context, WorkerParameters) constructor, or gives null when that fails.
package work;

import android.content.Context;

import androidx.work.WorkerParameters;

import workers.WorkerTag;

public class WorkerCreator {
    public static DelegateWorker createWorker(Context context, String className, WorkerParameters params) {
        try {
            return Class.forName(className).asSubclass(DelegateWorker.class)
                    .getConstructor(Context.class, WorkerParameters.class).newInstance(context, params);
        } catch (ReflectiveOperationException | RuntimeException e) {
            WorkLogger.get().error(WorkerTag.TAG, "Could not create worker " + className + ": " + e);
            return null;
        }
    }
}
