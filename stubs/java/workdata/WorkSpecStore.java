// Stands in for WorkManager's WorkSpecDao: the stored work specs by id.
package workdata;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WorkSpecStore {
    public final Map<String, WorkSpecRecord> specs = new ConcurrentHashMap<>();

    public WorkSpecRecord findById(String id) {
        return specs.get(id);
    }
}
