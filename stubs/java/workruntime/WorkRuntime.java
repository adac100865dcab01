// Stands in for WorkManager's WorkManagerImpl: the one instance with its database and its
// constraint trackers.
package workruntime;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import workdata.Repository;

public final class WorkRuntime {
    private static WorkRuntime instance;

    public final Context context;
    public final WorkDatabase database = new WorkDatabase();
    public final Repository trackers = new Repository(null, null);

    private WorkRuntime(Context context) {
        this.context = context;
    }

    /**
     * Always creates the instance when it is missing, whereas WorkManagerImpl throws
     * IllegalStateException when it cannot initialize.
     */
    public static synchronized WorkRuntime getInstance(Context context) {
        if (instance == null) {
            instance = new WorkRuntime(context.getApplicationContext());
        }
        return instance;
    }
}
