// Stands in for WorkManager's ListenableWorker.Result.failure(): the work failed for good.
package work;

public final class FailureResult {
}
