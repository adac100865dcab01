// Stands in for WorkManager's ConstraintTracker: the current state it hands to its listeners.
package statetracking;

public final class StateTracker {
    public volatile Object state;

    public StateTracker(Object state) {
        this.state = state;
    }
}
