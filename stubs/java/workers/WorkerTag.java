// Stands in for the log tag of WorkManager's ConstraintTrackingWorker.
package workers;

public final class WorkerTag {
    public static final String TAG = "WM-ConstraintTracking";
}
