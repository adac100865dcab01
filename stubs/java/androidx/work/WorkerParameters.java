// Stands in for androidx.work.WorkerParameters: work id (a), input data (b), background executor
// (c) and worker factory (d).
package androidx.work;

import java.util.UUID;
import java.util.concurrent.Executor;

import work.WorkerCreator;

public final class WorkerParameters {
    public final UUID a;
    public final Data b;
    public final Executor c;
    public final WorkerCreator d;

    public WorkerParameters(UUID id, Data input, Executor executor, WorkerCreator creator) {
        this.a = id;
        this.b = input;
        this.c = executor;
        this.d = creator;
    }
}
