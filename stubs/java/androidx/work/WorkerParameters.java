// Stands in for androidx.work.WorkerParameters: work id, input data, background executor and
// worker factory.
package androidx.work;

import java.util.UUID;
import java.util.concurrent.Executor;

import work.WorkerCreator;

public final class WorkerParameters {
    public final UUID id;
    public final Data inputData;
    public final Executor backgroundExecutor;
    public final WorkerCreator workerFactory;

    public WorkerParameters(UUID id, Data input, Executor executor, WorkerCreator creator) {
        this.id = id;
        this.inputData = input;
        this.backgroundExecutor = executor;
        this.workerFactory = creator;
    }
}
