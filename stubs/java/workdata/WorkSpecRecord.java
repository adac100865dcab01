// Stands in for WorkManager's WorkSpec: a work id and the names of the constraints it needs.
package workdata;

import java.util.Arrays;
import java.util.List;

public final class WorkSpecRecord {
    public final String id;
    public final List<String> constraints;

    public WorkSpecRecord(String id, String... constraints) {
        this.id = id;
        this.constraints = Arrays.asList(constraints);
    }
}
