// Stand-in for WorkManager's Room database: holds the work-spec store the runtime reads.
package androidx.work.impl;

/**
 * Unlike WorkManager's abstract Room database class, this is a plain object.
 */
public class WorkDatabase {
    private final workdata.WorkSpecStore specs = new workdata.WorkSpecStore();

    public workdata.WorkSpecStore workSpecStore() {
        return specs;
    }
}
