// Stands in for WorkManager's WorkConstraintsTracker: follows the given work specs against the
// trackers' constraint states and tells the worker (s) when a spec's constraints are unmet.
package workdata;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import java.util.ArrayList;
import java.util.List;

public final class ConstraintsTracker {
    private final Repository trackers;
    private final ConstraintTrackingWorker callback;
    private final List<WorkSpecRecord> tracked = new ArrayList<>();

    public ConstraintsTracker(Repository trackers, ConstraintTrackingWorker callback) {
        this.trackers = trackers;
        this.callback = callback;
    }

    public synchronized void replace(List<WorkSpecRecord> specs) {
        tracked.clear();
        tracked.addAll(specs);
        for (WorkSpecRecord spec : specs) {
            if (!met(spec)) {
                synchronized (callback.lock) {
                    callback.areConstraintsUnmet = true;
                }
            }
        }
    }

    /** A tracked spec with this id must have every constraint holding; other ids have none. */
    public synchronized boolean areConstraintsMet(String id) {
        for (WorkSpecRecord spec : tracked) {
            if (spec.id.equals(id) && !met(spec)) {
                return false;
            }
        }
        return true;
    }

    private boolean met(WorkSpecRecord spec) {
        for (String constraint : spec.constraints) {
            if (!Boolean.TRUE.equals(trackers.states.get(constraint))) {
                return false;
            }
        }
        return true;
    }
}
