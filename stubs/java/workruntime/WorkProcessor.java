// Stands in for WorkManager's Processor: keeps which work is running and, once it has run,
// whether it needs rescheduling.
package workruntime;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import workdata.WorkId;

public final class WorkProcessor {
    public final Set<WorkId> running = ConcurrentHashMap.newKeySet();
    public final Map<WorkId, Boolean> executed = new ConcurrentHashMap<>();

    public void onExecuted(WorkId id, boolean needsReschedule) {
        running.remove(id);
        executed.put(id, needsReschedule);
    }
}
