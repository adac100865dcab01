// Stands in for WorkManager's WorkerWrapper: the future of the worker's result.
package workruntime;

import futures.SettableResult;

public final class WorkTask {
    public final SettableResult future = new SettableResult();
}
