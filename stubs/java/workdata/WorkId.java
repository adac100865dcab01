// Stands in for WorkManager's WorkGenerationalId: which work item ran.
package workdata;

/**
 * Has no equals, so ids match only by identity, unlike WorkGenerationalId.
 */
public final class WorkId {
    public final String id;

    public WorkId(String id) {
        this.id = id;
    }
}
